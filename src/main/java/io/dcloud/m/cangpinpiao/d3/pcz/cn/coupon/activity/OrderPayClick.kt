/*
 * Click handler that starts payment through the activity using the order's payWay and orderCode;
 * when orderCode is null the click does nothing.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.coupon.activity

import android.view.View

import io.dcloud.m.cangpinpiao.d3.pcz.cn.coupon.model.DeductionOrderDetailInfo

class OrderPayClick(private val info: DeductionOrderDetailInfo
                    , private val activity: DeductionOrderDetailActivity)
    : (View)->Unit {
    override fun invoke(p1: View) {
        info.orderCode?.let{activity.pay(info.payWay, it)}
    }
}
