/*
 * Callback that takes no view and starts FirstAfterSellApplyActivity through Anko, passing the
 * commodity as "INFO" and the enclosing order's id as "ORDER_ID".
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.activity

import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model.OrderDetailInfo
import org.jetbrains.anko.startActivity

class OrderDetailActivityRefreshPageLambda6(private val commodity: OrderDetailInfo.OrderCommodityBean,private val thisApplyInlined: OrderDetailInfo, private val activity: OrderDetailActivity) : () -> Unit {
    override fun invoke() {
        activity.startActivity<FirstAfterSellApplyActivity>("INFO" to  commodity,"ORDER_ID" to  thisApplyInlined.orderId)
    }

}
