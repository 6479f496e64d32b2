/*
 * Handles the reply to a payment request from the big-order detail screen. An error is shown as a
 * toast and the activity's loading dialog is closed. On success, a returned payment body is handed
 * to Alipay through the activity's PayUtils instance. Without a body, the screen opens the order
 * detail page directly.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.activity

import io.dcloud.m.cangpinpiao.d3.pcz.cn.goods.pay.PayResultModel
import io.dcloud.m.cangpinpiao.d3.pcz.cn.goods.pay.PayUtils
import io.dcloud.m.cangpinpiao.d3.pcz.cn.http.CommRequstHandle
import m.widget.loading.SubLoading
import org.jetbrains.anko.internals.AnkoInternals

class BigOrderDetailAliPayCallback(private val activity: BigOrderDetailActivity) : CommRequstHandle.Companion.PayCallback {
    override fun payErr(errtisp: String) {
        activity.showToast(errtisp)
        SubLoading.closeDialog(activity.mSubDialog)
    }

    override fun paySuccess(any: Any) {
        // The cast throws if the callback delivers anything other than a PayResultModel.
        val infoBean = any as PayResultModel
        if (null != infoBean.body) {
            activity.payUtils = PayUtils.getInstance(activity)
            activity.payUtils?.payV2(infoBean.body, BigOrderDetailAliPayPayListener(activity))
        } else {
            // With no body there is nothing to send to Alipay, so the order detail screen opens at
            // once with the activity's order id and code, and this screen finishes.
            AnkoInternals.internalStartActivity(activity, OrderDetailActivity::class.java,
                    arrayOf<Pair<String, Any?>>("orderId" to activity.orderId, "orderCode" to activity.orderCode))
            activity.finish()
        }
    }
}
