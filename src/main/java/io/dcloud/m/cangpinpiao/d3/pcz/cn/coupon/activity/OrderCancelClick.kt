/*
 * Click handler that asks the detail screen to cancel the order identified by the captured info's
 * masterOrderId.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.coupon.activity

import android.view.View

import io.dcloud.m.cangpinpiao.d3.pcz.cn.coupon.model.DeductionOrderDetailInfo

class OrderCancelClick(private val info: DeductionOrderDetailInfo,
                       private val activity: DeductionOrderDetailActivity)
    : (View) -> Unit {
    override fun invoke(p1: View) {
        activity.cancelOrder(info.masterOrderId)
    }
}
