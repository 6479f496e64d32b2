package io.dcloud.m.cangpinpiao.d3.pcz.cn.coupon.activity

import io.dcloud.m.cangpinpiao.d3.pcz.cn.coupon.model.DeductionGoodInfo

/**
 * Each call returns a fresh, empty mutable list for DeductionGoodInfo items, so callers never
 * share the same list.
 */
object ConfirmDeductionOrderActivityMDeductionData2 : Function0<MutableList<DeductionGoodInfo>> {
    override fun invoke(): MutableList<DeductionGoodInfo> {
        return ArrayList()
    }
}
