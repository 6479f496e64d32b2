/*
 * Passes the notify-news remote and local data sources to BaseRepositoryBoth and adds no members
 * of its own.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.activity

import m.base.repository.BaseRepositoryBoth

class NotifyNewsDataSourceRepository(remoteDataSource: NotifyNewsRemoteDataSource,
                                     localDataSource: NotifyNewsLocalDataSource)
    : BaseRepositoryBoth<NotifyNewsRemoteDataSource, NotifyNewsLocalDataSource>(remoteDataSource, localDataSource)
