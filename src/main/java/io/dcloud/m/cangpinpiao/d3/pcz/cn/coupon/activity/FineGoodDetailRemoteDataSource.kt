package io.dcloud.m.cangpinpiao.d3.pcz.cn.coupon.activity

import m.base.repository.IRemoteDataSource

/**
 *@Description : 通用商品详情
 */
class FineGoodDetailRemoteDataSource :
    IRemoteDataSource
