/*
 * Factory that returns a new, empty mutable list of coupon ids on each call.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.activity

internal object BigOrderDetailCouponIdListProvider : () -> MutableList<Int> {
    override fun invoke(): MutableList<Int> {
        return mutableListOf()
    }

}
