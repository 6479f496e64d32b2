/*
 * Acts as a factory function that returns a new, empty mutable list of order addresses on every
 * call.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.activity

import io.dcloud.m.cangpinpiao.d3.pcz.cn.entity.OrderAddressModel

internal object BigOrderDetailAddressInfosProvider : () -> MutableList<OrderAddressModel> {
    override fun invoke(): MutableList<OrderAddressModel> {
        return mutableListOf()
    }

}
