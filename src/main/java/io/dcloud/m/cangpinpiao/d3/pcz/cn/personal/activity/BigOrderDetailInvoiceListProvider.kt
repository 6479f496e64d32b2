/*
 * Factory that returns a new, empty mutable list of invoice records every time it is called.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.activity

import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model.InvoiceInfo

internal object BigOrderDetailInvoiceListProvider : () -> MutableList<InvoiceInfo> {
    override fun invoke(): MutableList<InvoiceInfo> {
        return mutableListOf()
    }

}
