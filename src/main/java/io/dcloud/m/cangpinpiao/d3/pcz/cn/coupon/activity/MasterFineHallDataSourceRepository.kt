/*
 * Joins the master-hall remote and local data sources under the shared base repository, adding no
 * behaviour of its own.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.coupon.activity

import m.base.repository.BaseRepositoryBoth

class MasterFineHallDataSourceRepository(
    remoteDataSource: MasterFineHallRemoteDataSource, localDataSource: MasterFineHallLocalDataSource
) : BaseRepositoryBoth<MasterFineHallRemoteDataSource, MasterFineHallLocalDataSource>(
    remoteDataSource, localDataSource
) {
}
