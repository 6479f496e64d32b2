/*
 * Declares the local data source for coupons as an empty implementation of ILocalDataSource.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.main.fragment

import m.base.repository.ILocalDataSource

class CouponLocalDataSource : ILocalDataSource
