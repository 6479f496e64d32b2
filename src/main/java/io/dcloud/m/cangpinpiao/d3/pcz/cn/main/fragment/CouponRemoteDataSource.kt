/*
 * Declares the remote data source for coupons as an implementation of IRemoteDataSource with an
 * empty body.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.main.fragment

import m.base.repository.IRemoteDataSource

class CouponRemoteDataSource : IRemoteDataSource {
}
