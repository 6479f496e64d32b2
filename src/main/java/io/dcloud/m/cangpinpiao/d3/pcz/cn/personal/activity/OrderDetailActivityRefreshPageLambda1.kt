/*
 * Click handler for the pay button: payWay 1 starts WeChat pay with the order code, and any other
 * value, including 0, starts Alipay.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.activity

import android.view.View
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model.OrderDetailInfo

class OrderDetailActivityRefreshPageLambda1(private val thisApply: OrderDetailInfo, private val activity: OrderDetailActivity) : (View) -> Unit {
    override fun invoke(it: View) {
        if (thisApply.payWay == 1) {
            activity.wechatPay(thisApply.orderCode)
        } else {
            activity.aliPay(thisApply.orderCode)
        }
    }

}
