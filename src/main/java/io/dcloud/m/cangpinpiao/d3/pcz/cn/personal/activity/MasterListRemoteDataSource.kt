/*
 * Remote data source for the master list; it declares no members.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.activity

import m.base.repository.IRemoteDataSource

class MasterListRemoteDataSource : IRemoteDataSource
