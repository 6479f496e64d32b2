/*
 * Takes the server's pay order result and starts the Alipay step: the result is cast to
 * PayResultModel and its body goes to payV2 with a listener that later closes the loading dialog.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.activity

import io.dcloud.m.cangpinpiao.d3.pcz.cn.goods.pay.PayResultModel
import io.dcloud.m.cangpinpiao.d3.pcz.cn.goods.pay.PayUtils
import io.dcloud.m.cangpinpiao.d3.pcz.cn.http.CommRequstHandle
import m.widget.loading.SubLoading

class OrderDetailActivityAliPayCallback(val activity: OrderDetailActivity) : CommRequstHandle.Companion.PayCallback {
    override fun paySuccess(any: Any) {
        val model = any as PayResultModel
        activity.payUtils = PayUtils.getInstance(activity)

        activity.payUtils?.payV2(model.body, OrderDetailActivityAliPayPaySuccessListener(this))
    }

    /**
     * When the request fails, payV2 is never reached, so the dialog is closed here.
     */
    override fun payErr(errtisp: String) {
        activity.showToast(errtisp)
        SubLoading.closeDialog(activity.mSubDialog)
    }
}
