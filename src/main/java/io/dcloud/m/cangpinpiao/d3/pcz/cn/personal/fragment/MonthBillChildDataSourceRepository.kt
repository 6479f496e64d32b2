/*
 * Repository that hands a remote and a local monthly bill child data source together to
 * BaseRepositoryBoth.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.fragment

import m.base.repository.BaseRepositoryBoth

class MonthBillChildDataSourceRepository(remoteDataSource: MonthBillChildRemoteDataSource, localDataSource: MonthBillChildLocalDataSource) : BaseRepositoryBoth<MonthBillChildRemoteDataSource, MonthBillChildLocalDataSource>(
    remoteDataSource, localDataSource
)
