/*
 * Pairs the event list remote and local data sources in one repository through BaseRepositoryBoth.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.activity

import m.base.repository.BaseRepositoryBoth

class EventListDataSourceRepository(remoteDataSource: EventListRemoteDataSource, localDataSource: EventListLocalDataSource) : BaseRepositoryBoth<EventListRemoteDataSource, EventListLocalDataSource>(remoteDataSource, localDataSource)
