/*
 * Click handler that shows the loading dialog and then calls orderOption with option code 1 and
 * the order id, so the wait for the request is visible.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.activity

import android.view.View
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model.OrderDetailInfo

class OrderDetailActivityRefreshPageLambda2(private val thisApply: OrderDetailInfo, private val activity: OrderDetailActivity) : (View) -> Unit {
    override fun invoke(it: View) {
        activity.showSubLoading()
        activity.orderOption(1, thisApply.orderId)
    }

}
