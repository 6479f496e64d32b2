/*
 * Repository type binding the history-sale remote and local data sources through
 * BaseRepositoryBoth, adding no members of its own.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.fragment

import m.base.repository.BaseRepositoryBoth

class HistorySaleDataSourceRepository(remoteDataSource: HistorySaleRemoteDataSource, localDataSource: HistorySaleLocalDataSource)
    : BaseRepositoryBoth<HistorySaleRemoteDataSource, HistorySaleLocalDataSource>(remoteDataSource, localDataSource){
}
