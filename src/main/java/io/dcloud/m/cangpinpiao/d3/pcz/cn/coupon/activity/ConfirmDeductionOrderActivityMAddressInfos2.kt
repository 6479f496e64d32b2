package io.dcloud.m.cangpinpiao.d3.pcz.cn.coupon.activity

import io.dcloud.m.cangpinpiao.d3.pcz.cn.entity.OrderAddressModel

/**
 * Each call creates a new, empty mutable list of OrderAddressModel entries, so callers never share
 * one list.
 */
object ConfirmDeductionOrderActivityMAddressInfos2 : Function0<MutableList<OrderAddressModel>> {
    override fun invoke(): MutableList<OrderAddressModel> {
        return ArrayList()
    }
}
