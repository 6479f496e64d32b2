/*
 * Bundles the event detail remote and local data sources into one repository through the shared
 * BaseRepositoryBoth base.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.activity

import m.base.repository.BaseRepositoryBoth

class EventDetailDataSourceRepository(remoteDataSource: EventDetailRemoteDataSource, localDataSource: EventDetailLocalDataSource) : BaseRepositoryBoth<EventDetailRemoteDataSource, EventDetailLocalDataSource>(remoteDataSource, localDataSource)
