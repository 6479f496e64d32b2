/*
 * Takes the server's payment result, hands its body to PayUtils.payV2, and reacts to the outcome
 * on the detail screen. Every path, including payErr, closes the activity's mSubDialog loading
 * dialog; success also reloads the order detail, and failure shows a toast.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.coupon.activity

import io.dcloud.m.cangpinpiao.d3.pcz.cn.goods.pay.PayResultModel
import io.dcloud.m.cangpinpiao.d3.pcz.cn.goods.pay.PayUtils
import io.dcloud.m.cangpinpiao.d3.pcz.cn.http.CommRequstHandle

import m.widget.loading.SubLoading

class AliPayCallback(private val activity: DeductionOrderDetailActivity) : CommRequstHandle.Companion.PayCallback {
    override fun paySuccess(any: Any) {
        // Throws ClassCastException if the payload is not a PayResultModel.
        val model = any as PayResultModel
        // The instance is kept on the activity, so the activity holds the PayUtils used for this
        // payment.
        activity.payUtils = PayUtils.getInstance(activity)
        activity.payUtils?.payV2(model.body, object :PayUtils.OnAliPayResultListener {
            override fun onPaySucceed(resultStatus: String, resultInfo: String) {
                SubLoading.closeDialog(activity.mSubDialog)
                // Reload the order detail so the paid state is shown
                activity.getDetail(activity.mMasterOrderId, "")
            }

            override fun onPayFailed(resultStatus: String, resultInfo: String) {
                SubLoading.closeDialog(activity.mSubDialog)
                activity.showToast("支付失败")
            }

        })
    }

    override fun payErr(errtisp: String) {
        activity.showToast(errtisp)
        SubLoading.closeDialog(activity.mSubDialog)
    }

}
