package io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.activity

import m.base.repository.BaseRepositoryBoth

/**
 * 仓库类。
 *
 * 包含本地数据源PickOrderLocalDataSource和网络数据源PickOrderRemoteDataSource
 */
class PickOrderDataSourceRepository(
    remoteDataSource: PickOrderRemoteDataSource,
    localDataSource: PickOrderLocalDataSource
) : BaseRepositoryBoth<PickOrderRemoteDataSource, PickOrderLocalDataSource>(
    remoteDataSource,
    localDataSource
)
