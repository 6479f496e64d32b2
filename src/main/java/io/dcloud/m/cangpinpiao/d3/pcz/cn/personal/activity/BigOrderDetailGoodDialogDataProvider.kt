/*
 * Returns a new, empty mutable list of order commodity entries per call, as a separate object from
 * the goods list factory.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.activity

import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model.OrderDetailInfo

internal object BigOrderDetailGoodDialogDataProvider : () -> MutableList<OrderDetailInfo.OrderCommodityBean> {
    override fun invoke(): MutableList<OrderDetailInfo.OrderCommodityBean> {
        return mutableListOf()
    }

}
