package io.dcloud.m.cangpinpiao.d3.pcz.cn.coupon.activity

import m.base.repository.BaseRepositoryBoth

/**
 * Passes the deduction order remote and local data sources to BaseRepositoryBoth and adds no
 * members of its own.
 */
class DeductionOrderDataSourceRepository(remoteDataSource: DeductionOrderRemoteDataSource, localDataSource: DeductionOrderLocalDataSource)
    : BaseRepositoryBoth<DeductionOrderRemoteDataSource, DeductionOrderLocalDataSource>(remoteDataSource, localDataSource) {
}
