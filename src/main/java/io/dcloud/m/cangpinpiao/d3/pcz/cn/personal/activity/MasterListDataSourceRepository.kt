/*
 * Repository for the master list that pairs its remote and local data sources through
 * BaseRepositoryBoth.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.activity

import m.base.repository.BaseRepositoryBoth

class MasterListDataSourceRepository(remoteDataSource: MasterListRemoteDataSource, localDataSource: MasterListLocalDataSource)
    : BaseRepositoryBoth<MasterListRemoteDataSource, MasterListLocalDataSource>(remoteDataSource, localDataSource)
