/*
 * An empty implementation of ILocalDataSource, used as the local side of the repository.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.coupon.activity

import m.base.repository.ILocalDataSource

class ConfrimDeductionOrderLocalDataSource : ILocalDataSource
