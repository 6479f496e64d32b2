/*
 * Supplies a fresh empty mutable list of banner URL strings on each call.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.coupon.activity

internal object BannerUrlsInitializer : () -> MutableList<String> {
  override fun invoke(): MutableList<String> = ArrayList()
}
