/*
 * Pairs the first-publish page remote and local data sources by passing both to
 * BaseRepositoryBoth, adding nothing of its own.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.main.fragment

import m.base.repository.BaseRepositoryBoth

class FirstPublishPageDataSourceRepository(
    remoteDataSource: FirstPublishPageRemoteDataSource,
    localDataSource: FirstPublishPageLocalDataSource
) : BaseRepositoryBoth<FirstPublishPageRemoteDataSource, FirstPublishPageLocalDataSource>(
    remoteDataSource,
    localDataSource
)
