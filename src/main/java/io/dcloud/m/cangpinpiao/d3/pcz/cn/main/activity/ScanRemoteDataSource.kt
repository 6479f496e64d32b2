package io.dcloud.m.cangpinpiao.d3.pcz.cn.main.activity

import m.base.repository.IRemoteDataSource

/**
 * Remote data source for scanning. It declares no members of its own.
 */
class ScanRemoteDataSource : IRemoteDataSource
