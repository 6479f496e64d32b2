/*
 * Joins the first-publish remote and local data sources into one repository by passing both to
 * BaseRepositoryBoth.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.main.fragment

import m.base.repository.BaseRepositoryBoth

class FirstPublishDataSourceRepository(
    remoteDataSource: FirstPublishRemoteDataSource,
    localDataSource: FirstPublishLocalDataSource
) : BaseRepositoryBoth<FirstPublishRemoteDataSource, FirstPublishLocalDataSource>(
    remoteDataSource,
    localDataSource
)
