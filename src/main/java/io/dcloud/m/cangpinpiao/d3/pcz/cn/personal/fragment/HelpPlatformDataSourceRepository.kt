/*
 * Passes the platform-rules remote and local data sources, remote first, to BaseRepositoryBoth,
 * adding no members of its own.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.fragment

import m.base.repository.BaseRepositoryBoth

class HelpPlatformDataSourceRepository(
        remoteDataSource: HelpPlatformRemoteDataSource, localDataSource: HelpPlatformLocalDataSource) : BaseRepositoryBoth<HelpPlatformRemoteDataSource, HelpPlatformLocalDataSource>(remoteDataSource, localDataSource)
