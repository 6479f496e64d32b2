/*
 * Repository for the monthly bill that pairs its remote and local data sources through
 * BaseRepositoryBoth.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.activity

import m.base.repository.BaseRepositoryBoth

class MonthBillDataSourceRepository(remoteDataSource: MonthBillRemoteDataSource, localDataSource: MonthBillLocalDataSource)
    : BaseRepositoryBoth<MonthBillRemoteDataSource, MonthBillLocalDataSource>(remoteDataSource, localDataSource)
