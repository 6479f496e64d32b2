/*
 * Repository that joins one remote and one local data source by handing both to
 * BaseRepositoryBoth. It adds no members of its own.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.coupon.activity

import m.base.repository.BaseRepositoryBoth

class ConfrimDeductionOrderDataSourceRepository constructor(
    remoteDataSource: ConfrimDeductionOrderRemoteDataSource,
    localDataSource: ConfrimDeductionOrderLocalDataSource
) :
    BaseRepositoryBoth<ConfrimDeductionOrderRemoteDataSource, ConfrimDeductionOrderLocalDataSource>(
        remoteDataSource,
        localDataSource
    )
