/*
 * Submits an after-sale request and reports the outcome to an attached view. applyAfterSale posts
 * the caller's JSON string as it is. On success, the response's dataStr is read as the new
 * after-sale id. Both the success path and the error path call onApplyResponse, but only while
 * mView is set. destroyView clears the view, so later responses are discarded.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.coupon.presenter.impl

import android.text.TextUtils
import io.dcloud.m.cangpinpiao.d3.pcz.cn.coupon.presenter.interf.IDeductionAfterSalePresenter
import io.dcloud.m.cangpinpiao.d3.pcz.cn.coupon.view.DeductionAfterSaleView
import io.dcloud.m.cangpinpiao.d3.pcz.cn.http.HoBaseResponse
import io.dcloud.m.cangpinpiao.d3.pcz.cn.http.HoCallback
import io.dcloud.m.cangpinpiao.d3.pcz.cn.http.OkgoNet

class DeductionAfterSalePresenter(private var mView: DeductionAfterSaleView?) : IDeductionAfterSalePresenter {

    override fun applyAfterSale(json: String) {
        OkgoNet.getInstance().post("https://api.shop.example/app/order/use/createOrderAfterSale",
            json, object : HoCallback<String>(true) {
            override fun handleSuccess(json: String, response: HoBaseResponse<String>) {

                val dataStr = response.dataStr
                // An empty or null dataStr gives 0, the same id passed on error. For example, "37"
                // gives 37.
                val afterSaleId = if (TextUtils.isEmpty(dataStr)) 0 else dataStr.toInt()

                if (mView != null) {
                    mView!!.onApplyResponse(true, response.msg, afterSaleId)
                }
            }

            override fun onErrorResponse(err: String) {
                if (mView != null) {
                    // The error text goes into the message slot, and the id is fixed at 0.
                    mView!!.onApplyResponse(false, err, 0)
                }
            }

        })
    }

    override fun destroyView() {
        if (mView != null) {
            mView = null
        }
    }
}
