/*
 * Joins the scan-result remote and local data sources by handing both to BaseRepositoryBoth, and
 * adds no members of its own.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.main.activity

import m.base.repository.BaseRepositoryBoth

class ScanResultDataSourceRepository(remoteDataSource: ScanResultRemoteDataSource, localDataSource: ScanResultLocalDataSource) : BaseRepositoryBoth<ScanResultRemoteDataSource, ScanResultLocalDataSource>(
        remoteDataSource, localDataSource) {
}
