/*
 * Combines the order-detail remote and local data sources into one repository, handing both
 * unchanged to the shared base repository.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.coupon.activity

import m.base.repository.BaseRepositoryBoth

class DeductionOrderDetailDataSourceRepository(
    remoteDataSource: DeductionOrderDetailRemoteDataSource,
    localDataSource: DeductionOrderDetailLocalDataSource
) :
    BaseRepositoryBoth<DeductionOrderDetailRemoteDataSource, DeductionOrderDetailLocalDataSource>(
        remoteDataSource, localDataSource
    )
