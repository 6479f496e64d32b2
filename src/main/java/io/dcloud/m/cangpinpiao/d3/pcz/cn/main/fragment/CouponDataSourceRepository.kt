/*
 * Joins the coupon remote and local data sources by passing both to BaseRepositoryBoth. It adds no
 * members of its own.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.main.fragment

import m.base.repository.BaseRepositoryBoth

class CouponDataSourceRepository constructor(
    remoteDataSource: CouponRemoteDataSource,
    localDataSource: CouponLocalDataSource
) : BaseRepositoryBoth<CouponRemoteDataSource, CouponLocalDataSource>(remoteDataSource, localDataSource) {
}
