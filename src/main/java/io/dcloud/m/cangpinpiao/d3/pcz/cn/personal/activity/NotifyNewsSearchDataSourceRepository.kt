/*
 * Pairs the search screen's remote and local data sources by passing both to the shared
 * BaseRepositoryBoth base class.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.activity

import m.base.repository.BaseRepositoryBoth

class NotifyNewsSearchDataSourceRepository(remoteDataSource: NotifyNewsSearchRemoteDataSource,
                                    localDataSource: NotifyNewsSearchLocalDataSource)
    : BaseRepositoryBoth<NotifyNewsSearchRemoteDataSource, NotifyNewsSearchLocalDataSource>(remoteDataSource, localDataSource)
