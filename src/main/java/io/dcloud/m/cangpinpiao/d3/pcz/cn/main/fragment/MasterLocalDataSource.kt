/*
 * Empty local data source for the master repository; it adds no members.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.main.fragment

import m.base.repository.ILocalDataSource

class MasterLocalDataSource : ILocalDataSource
