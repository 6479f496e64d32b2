/*
 * Remote data source for deduction orders, adding no members of its own.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.coupon.activity

import m.base.repository.IRemoteDataSource

class DeductionOrderRemoteDataSource : IRemoteDataSource
