/*
 * Local data source for order details, adding no members of its own.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.coupon.activity

import m.base.repository.ILocalDataSource

class DeductionOrderDetailLocalDataSource : ILocalDataSource
