package io.dcloud.m.cangpinpiao.d3.pcz.cn.main.activity

import m.base.repository.BaseRepositoryBoth

/**
 * Combines the scan remote and local data sources through the shared two-source base repository.
 */
class ScanDataSourceRepository (remoteDataSource: ScanRemoteDataSource, localDataSource: ScanLocalDataSource) : BaseRepositoryBoth<ScanRemoteDataSource, ScanLocalDataSource>(remoteDataSource, localDataSource)
