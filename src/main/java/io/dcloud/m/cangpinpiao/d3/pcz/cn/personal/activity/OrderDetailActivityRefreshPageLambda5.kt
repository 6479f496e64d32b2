/*
 * Click handler for one commodity row that opens TicketDetailsActivity for that commodity's id, so
 * each row built for the order gets its own instance.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.activity

import android.view.View
import io.dcloud.m.cangpinpiao.d3.pcz.cn.goods.TicketDetailsActivity
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model.OrderDetailInfo

class OrderDetailActivityRefreshPageLambda5(private val commodity: OrderDetailInfo.OrderCommodityBean,private val thisApplyInlined: OrderDetailInfo, private val activity: OrderDetailActivity) : (View) -> Unit {
    override fun invoke(it: View) {
        TicketDetailsActivity.launch(activity, commodity.commodityId)
    }

}
