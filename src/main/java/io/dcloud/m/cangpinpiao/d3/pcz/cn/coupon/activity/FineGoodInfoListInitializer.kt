/*
 * Supplies a fresh empty mutable list of FineGoodInfo on each invocation.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.coupon.activity

import io.dcloud.m.cangpinpiao.d3.pcz.cn.coupon.model.FineGoodInfo

internal object FineGoodInfoListInitializer : () -> MutableList<FineGoodInfo> {
  override fun invoke(): MutableList<FineGoodInfo> = ArrayList()
}
