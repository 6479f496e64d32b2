/*
 * Repository that joins the main screen's remote and local data sources through
 * BaseRepositoryBoth.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.main.activity

import m.base.repository.BaseRepositoryBoth

class MainDataSourceRepository(remoteDataSource: MainRemoteDataSource, localDataSource: MainLocalDataSource) :
    BaseRepositoryBoth<MainRemoteDataSource, MainLocalDataSource>(remoteDataSource, localDataSource)
