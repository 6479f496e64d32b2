package io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.activity

import m.base.repository.BaseRepositoryBoth

/**
 * 仓库类。
 *
 * 包含本地数据源PickOrderDetailLocalDataSource和网络数据源PickOrderDetailRemoteDataSource
 */
class PickOrderDetailDataSourceRepository(
    remoteDataSource: PickOrderDetailRemoteDataSource,
    localDataSource: PickOrderDetailLocalDataSource
) : BaseRepositoryBoth<PickOrderDetailRemoteDataSource, PickOrderDetailLocalDataSource>(
    remoteDataSource,
    localDataSource
)
