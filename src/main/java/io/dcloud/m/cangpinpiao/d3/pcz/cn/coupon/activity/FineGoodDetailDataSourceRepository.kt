package io.dcloud.m.cangpinpiao.d3.pcz.cn.coupon.activity

import m.base.repository.BaseRepositoryBoth

/**
 * @Description :通用商品详情
 */
class FineGoodDetailDataSourceRepository(
  remoteDataSource: FineGoodDetailRemoteDataSource,
  localDataSource: FineGoodDetailLocalDataSource
) : BaseRepositoryBoth<FineGoodDetailRemoteDataSource, FineGoodDetailLocalDataSource>(remoteDataSource, localDataSource)
