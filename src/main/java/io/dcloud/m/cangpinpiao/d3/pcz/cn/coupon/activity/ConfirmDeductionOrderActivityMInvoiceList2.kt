package io.dcloud.m.cangpinpiao.d3.pcz.cn.coupon.activity

import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model.InvoiceInfo

/**
 * Each invocation produces a new, empty mutable list of InvoiceInfo entries, not shared between
 * callers.
 */
object ConfirmDeductionOrderActivityMInvoiceList2 : Function0<MutableList<InvoiceInfo>> {
    override fun invoke(): MutableList<InvoiceInfo> {
        return ArrayList()
    }
}
