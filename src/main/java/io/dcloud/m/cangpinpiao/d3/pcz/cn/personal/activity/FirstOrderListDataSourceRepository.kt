/*
 * Pairs the first-order-list remote and local sources in the shared two-source repository base,
 * declaring nothing further.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.activity

import m.base.repository.BaseRepositoryBoth

class FirstOrderListDataSourceRepository(remoteDataSource: FirstOrderListRemoteDataSource, localDataSource: FirstOrderListLocalDataSource) :
    BaseRepositoryBoth<FirstOrderListRemoteDataSource, FirstOrderListLocalDataSource>(remoteDataSource, localDataSource)
