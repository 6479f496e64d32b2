/*
 * Factory function that returns a new, empty mutable list of order commodity entries each time it
 * is invoked.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.activity

import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model.OrderDetailInfo

internal object BigOrderDetailGoodDataProvider : () -> MutableList<OrderDetailInfo.OrderCommodityBean> {
    override fun invoke(): MutableList<OrderDetailInfo.OrderCommodityBean> {
        return mutableListOf()
    }

}
