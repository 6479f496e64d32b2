package io.dcloud.m.cangpinpiao.d3.pcz.cn.coupon.activity

/**
 * Returns a new, empty LinkedHashMap from Int to Double, which keeps keys in insertion order.
 */
object ConfirmDeductionOrderActivityMMostDeduction2 : Function0<MutableMap<Int, Double>> {
    override fun invoke(): MutableMap<Int, Double> {
        return LinkedHashMap()
    }
}
