package io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.activity

import m.base.repository.BaseRepositoryBoth

/**
 * 仓库类。
 *
 * 包含本地数据源ProfileLocalDataSource和网络数据源ProfileRemoteDataSource
 */
class ProfileDataSourceRepository(
    remoteDataSource: ProfileRemoteDataSource,
    localDataSource: ProfileLocalDataSource
) : BaseRepositoryBoth<ProfileRemoteDataSource, ProfileLocalDataSource>(
    remoteDataSource,
    localDataSource
)
