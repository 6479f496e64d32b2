/*
 * Handles the Alipay outcome. Both paths close the activity's loading dialog; success reloads the
 * order detail by orderId so the new status shows, and failure shows a fixed toast.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.activity

import io.dcloud.m.cangpinpiao.d3.pcz.cn.goods.pay.PayUtils
import m.widget.loading.SubLoading

class OrderDetailActivityAliPayPaySuccessListener(private val outer: OrderDetailActivityAliPayCallback) : PayUtils.OnAliPayResultListener {
    override fun onPaySucceed(resultStatus: String, resultInfo: String) {
        SubLoading.closeDialog(outer.activity.mSubDialog)
        outer.activity.getDetail(outer.activity.orderId)
    }

    override fun onPayFailed(resultStatus: String, resultInfo: String) {
        SubLoading.closeDialog(outer.activity.mSubDialog)
        outer.activity.showToast("支付失败")
    }
}
