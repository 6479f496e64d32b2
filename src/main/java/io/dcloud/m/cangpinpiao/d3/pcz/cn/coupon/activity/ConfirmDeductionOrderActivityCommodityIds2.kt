/*
 * Returns a new, empty mutable list of strings on each call.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.coupon.activity

object ConfirmDeductionOrderActivityCommodityIds2 : Function0<MutableList<String>> {
    override fun invoke(): MutableList<String> {
        return ArrayList()
    }
}
