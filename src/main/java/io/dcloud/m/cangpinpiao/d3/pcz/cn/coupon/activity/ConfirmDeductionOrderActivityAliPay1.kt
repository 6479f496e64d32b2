/*
 * Handles the server reply to a payment request from ConfirmDeductionOrderActivity. A reply with a
 * body is passed to PayUtils.payV2, and the Alipay result decides what happens next. A reply
 * without a body opens the order detail screen at once. Errors show a toast and close the
 * activity's loading dialog.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.coupon.activity

import io.dcloud.m.cangpinpiao.d3.pcz.cn.goods.pay.PayResultModel
import io.dcloud.m.cangpinpiao.d3.pcz.cn.goods.pay.PayUtils
import io.dcloud.m.cangpinpiao.d3.pcz.cn.http.CommRequstHandle

import m.widget.loading.SubLoading

import org.jetbrains.anko.startActivity

class ConfirmDeductionOrderActivityAliPay1 constructor(
    private val activity: ConfirmDeductionOrderActivity,
    private val orderCode: String?
) : CommRequstHandle.Companion.PayCallback {
    override fun paySuccess(any: Any) {
        // The callback must deliver a PayResultModel; any other type throws ClassCastException
        // here.
        val model = any as PayResultModel
        if (model.body != null) {
            // The PayUtils instance is kept on the activity while the payment runs.
            activity.payUtils = PayUtils.getInstance(activity)
            activity.payUtils?.payV2(model.body,
                object : PayUtils.OnAliPayResultListener {
                    override fun onPaySucceed(resultStatus: String, resultInfo: String) {
                        SubLoading.closeDialog(activity.mSubDialog)
                        // On success the detail screen gets the order code under "ORDER_CODE".
                        // finish() then removes the confirmation screen, so Back does not return
                        // to it.
                        activity.startActivity<DeductionOrderDetailActivity>(
                            "ORDER_CODE" to orderCode
                        )
                        activity.finish()
                    }

                    override fun onPayFailed(resultStatus: String, resultInfo: String) {
                        // On failure the user stays on the confirmation screen and can try again.
                        SubLoading.closeDialog(activity.mSubDialog)
                        activity.showToast("支付失败")
                    }
                })
        } else {
            activity.startActivity<DeductionOrderDetailActivity>(
                "ORDER_CODE" to orderCode
            )
            activity.finish()
        }
    }

    override fun payErr(errtisp: String) {
        activity.showToast(errtisp)
        SubLoading.closeDialog(activity.mSubDialog)
    }
}
