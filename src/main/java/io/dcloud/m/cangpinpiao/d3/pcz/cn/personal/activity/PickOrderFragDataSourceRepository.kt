package io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.activity

import m.base.repository.BaseRepositoryBoth

/**
 * 仓库类。
 *
 * 包含本地数据源PickOrderFragLocalDataSource和网络数据源PickOrderFragRemoteDataSource
 */
class PickOrderFragDataSourceRepository(
    remoteDataSource: PickOrderFragRemoteDataSource,
    localDataSource: PickOrderFragLocalDataSource
) : BaseRepositoryBoth<PickOrderFragRemoteDataSource, PickOrderFragLocalDataSource>(
    remoteDataSource,
    localDataSource
)
