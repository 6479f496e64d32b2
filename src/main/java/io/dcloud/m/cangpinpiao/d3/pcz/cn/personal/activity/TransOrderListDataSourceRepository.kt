/*
 * Joins the transfer-order list's remote and local data sources by passing both to
 * BaseRepositoryBoth; it adds no members.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.activity

import m.base.repository.BaseRepositoryBoth

class TransOrderListDataSourceRepository
(remoteDataSource: TransOrderListRemoteDataSource, localDataSource: TransOrderListLocalDataSource)
    : BaseRepositoryBoth<TransOrderListRemoteDataSource, TransOrderListLocalDataSource>(remoteDataSource, localDataSource){
}
