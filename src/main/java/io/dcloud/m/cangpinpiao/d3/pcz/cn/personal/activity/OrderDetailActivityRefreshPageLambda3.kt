/*
 * Click handler that opens the activity's confirm dialog for this order id rather than acting on
 * the order directly.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.activity

import android.view.View
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model.OrderDetailInfo

class OrderDetailActivityRefreshPageLambda3(private val thisApply: OrderDetailInfo, private val activity: OrderDetailActivity) : (View) -> Unit {
    override fun invoke(it: View) {
        activity.showConfirmDialog(thisApply.orderId)
    }

}
