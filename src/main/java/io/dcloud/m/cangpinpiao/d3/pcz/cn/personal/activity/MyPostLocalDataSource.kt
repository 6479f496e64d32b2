/*
 * The MyPost local data source implements ILocalDataSource and declares no members.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.activity

import m.base.repository.ILocalDataSource

class MyPostLocalDataSource : ILocalDataSource
