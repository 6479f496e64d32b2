/*
 * Remote data source for the scan-result screen; it implements IRemoteDataSource and declares no
 * members.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.main.activity

import m.base.repository.IRemoteDataSource

class ScanResultRemoteDataSource : IRemoteDataSource
