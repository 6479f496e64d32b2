/*
 * Handles one after-sale record on the order/use endpoints: fetch its detail, cancel it, or submit
 * a logistics code and name, each as a POST through OkgoNet. Each result goes to a single view
 * method with a success flag and the server message or error text. getDetail also passes the
 * parsed detail, or null on failure. Pending requests are left running; destroyView only nulls the
 * view, so later callbacks do nothing.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.presenter.impl

import com.lzy.okgo.model.HttpParams

import io.dcloud.m.cangpinpiao.d3.pcz.cn.http.HoBaseResponse
import io.dcloud.m.cangpinpiao.d3.pcz.cn.http.HoCallback
import io.dcloud.m.cangpinpiao.d3.pcz.cn.http.OkgoNet
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model.DeductionASDetailInfo
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.presenter.interf.IDeductionASDetailPresenter
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.view.DeductionASDetailView

class DeductionASDetailPresenter(private var mView: DeductionASDetailView?) : IDeductionASDetailPresenter {
    /**
     * Sends the record under the key id, while getDetail sends afterSaleId.
     */
    override fun cancel(id: Int) {
        val params = HttpParams()
        params.put("id", id)
        OkgoNet.getInstance().post("https://api.shop.example/app/order/use/cancelAfterSale", params, object : HoCallback<String>(true) {
            override fun handleSuccess(json: String, response: HoBaseResponse<String>) {
                mView?.onCancelResponse(true, response.msg)
            }

            override fun onErrorResponse(err: String) {
                mView?.onCancelResponse(false, err)
            }

        })
    }

    override fun submitLogistics(id: Int, logisticsCode: String, logisticsName: String) {
        val params = HttpParams()
        params.put("id", id)
        params.put("logisticsCode", logisticsCode)
        params.put("logisticsName", logisticsName)
        OkgoNet.getInstance().post("https://api.shop.example/app/order/use/deliver", params, object : HoCallback<String>(true) {
            override fun handleSuccess(json: String, response: HoBaseResponse<String>) {
                mView?.onLogisticsSubmitResponse(true, response.msg)
            }

            override fun onErrorResponse(err: String) {
                mView?.onLogisticsSubmitResponse(false, err)
            }

        })
    }

    override fun getDetail(afterSaleId: Int) {
        val params = HttpParams()
        params.put("afterSaleId", afterSaleId)
        OkgoNet.getInstance().post("https://api.shop.example/app/order/use/getOrderAfterSale", params, object : HoCallback<DeductionASDetailInfo>() {
            override fun handleSuccess(json: String, response: HoBaseResponse<DeductionASDetailInfo>) {
                // Throws if the body carries no data of this type, so refreshPage is not called in
                // that case.
                val info = response.data as DeductionASDetailInfo
                mView?.refreshPage(true, info, response.msg)
            }

            override fun onErrorResponse(err: String) {
                mView?.refreshPage(false, null, err)
            }

        })
    }

    /**
     * Clears the reference; refreshPage and the other view methods are then skipped by the ?.
     * calls.
     */
    override fun destroyView() {
        if (mView != null) {
            mView = null
        }
    }
}
