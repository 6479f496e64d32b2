/*
 * Combines the circulate remote and local data sources in one repository, adding nothing beyond
 * BaseRepositoryBoth.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.main.fragment

import m.base.repository.BaseRepositoryBoth

class CirculateDataSourceRepository(
    remoteDataSource: CirculateRemoteDataSource,
    localDataSource: CirculateLocalDataSource
) : BaseRepositoryBoth<CirculateRemoteDataSource, CirculateLocalDataSource>(
    remoteDataSource,
    localDataSource
) {
}
