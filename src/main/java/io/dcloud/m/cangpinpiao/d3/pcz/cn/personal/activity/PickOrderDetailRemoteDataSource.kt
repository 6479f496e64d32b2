/*
 * Empty remote data source handed to PickOrderDetailDataSourceRepository; it declares no members.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.activity

import m.base.repository.IRemoteDataSource

class PickOrderDetailRemoteDataSource : IRemoteDataSource
