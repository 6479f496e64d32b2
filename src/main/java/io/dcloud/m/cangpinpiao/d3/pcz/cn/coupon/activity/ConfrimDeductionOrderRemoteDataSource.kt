/*
 * An empty implementation of IRemoteDataSource, used as the remote side of the repository.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.coupon.activity

import m.base.repository.IRemoteDataSource

class ConfrimDeductionOrderRemoteDataSource : IRemoteDataSource
