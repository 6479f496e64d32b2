/*
 * An empty remote data source for the master-detail repository.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.activity

import m.base.repository.IRemoteDataSource

class MasterDetailRemoteDataSource : IRemoteDataSource
