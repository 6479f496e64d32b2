package io.dcloud.m.cangpinpiao.d3.pcz.cn.coupon.activity

import m.base.repository.ILocalDataSource

/**
 * @Description : 通用商品详情
 */
class FineGoodDetailLocalDataSource :
    ILocalDataSource
