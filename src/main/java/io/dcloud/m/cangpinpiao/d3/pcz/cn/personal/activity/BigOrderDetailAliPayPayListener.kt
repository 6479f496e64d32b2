/*
 * Receives the Alipay outcome started from BigOrderDetailAliPayCallback, and both branches close
 * the activity's loading dialog first. Success opens the order detail screen with the activity's
 * order id and code and finishes the current screen. Failure only shows a payment-failed toast and
 * leaves the user where they are.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.activity

import io.dcloud.m.cangpinpiao.d3.pcz.cn.goods.pay.PayUtils
import m.widget.loading.SubLoading
import org.jetbrains.anko.internals.AnkoInternals

class BigOrderDetailAliPayPayListener(private val activity: BigOrderDetailActivity) : PayUtils.OnAliPayResultListener {
    override fun onPaySucceed(resultStatus: String, resultInfo: String) {
        SubLoading.closeDialog(activity.mSubDialog)
        AnkoInternals.internalStartActivity(activity, OrderDetailActivity::class.java,
                arrayOf<Pair<String, Any?>>("orderId" to activity.orderId, "orderCode" to activity.orderCode))
        activity.finish()
    }

    override fun onPayFailed(resultStatus: String, resultInfo: String) {
        SubLoading.closeDialog(activity.mSubDialog)
        activity.showToast("支付失败")
    }
}
