/*
 * Pairs the master-detail remote and local data sources in one repository through
 * BaseRepositoryBoth.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.activity

import m.base.repository.BaseRepositoryBoth

class MasterDetailDataSourceRepository(remoteDataSource: MasterDetailRemoteDataSource, localDataSource: MasterDetailLocalDataSource)
    : BaseRepositoryBoth<MasterDetailRemoteDataSource, MasterDetailLocalDataSource>(remoteDataSource, localDataSource)
