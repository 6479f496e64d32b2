/*
 * Joins the order detail remote and local data sources into one repository through
 * BaseRepositoryBoth, adding no members.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.activity

import m.base.repository.BaseRepositoryBoth

class OrderDetailDataSourceRepository(remoteDataSource: OrderDetailRemoteDataSource, localDataSource: OrderDetailLocalDataSource) :
    BaseRepositoryBoth<OrderDetailRemoteDataSource, OrderDetailLocalDataSource>(remoteDataSource, localDataSource)
