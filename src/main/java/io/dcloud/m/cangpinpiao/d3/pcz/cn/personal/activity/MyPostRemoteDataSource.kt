/*
 * The MyPost remote data source implements IRemoteDataSource and declares no members.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.activity

import m.base.repository.IRemoteDataSource

class MyPostRemoteDataSource : IRemoteDataSource
