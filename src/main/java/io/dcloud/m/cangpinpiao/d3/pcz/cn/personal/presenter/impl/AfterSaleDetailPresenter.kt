/*
 * Runs the requests for one after-sale record: fetch its detail, cancel it, or submit a logistics
 * code and name. Each request is a POST of form parameters through OkgoNet. HoCallback routes a
 * success to handleSuccess and a failure to onErrorResponse. Each path calls one view method with
 * a success flag and either the server message or the error text. After destroyView detaches the
 * view, late responses reach the ?. calls on mView and are dropped.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.presenter.impl

import com.lzy.okgo.model.HttpParams

import io.dcloud.m.cangpinpiao.d3.pcz.cn.http.HoBaseResponse
import io.dcloud.m.cangpinpiao.d3.pcz.cn.http.HoCallback
import io.dcloud.m.cangpinpiao.d3.pcz.cn.http.OkgoNet
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model.FirstAfterSaleInfo
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.presenter.interf.IAfterSaleDetailPresenter
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.view.AfterSaleDetailView

class AfterSaleDetailPresenter(private var mView: AfterSaleDetailView?) : IAfterSaleDetailPresenter {

    override fun submitLogistics(id: Int, logisticsCode: String, logisticsName: String) {
        val params = HttpParams()
        params.put("id", id)
        params.put("logisticsCode", logisticsCode)
        params.put("logisticsName", logisticsName)
        // The true flag is passed only for the String-typed requests in this class, while
        // getDetail uses the default constructor; its effect is defined inside HoCallback.
        OkgoNet.getInstance().post("https://api.shop.example/app/appOrderAfterSale/deliver", params, object : HoCallback<String>(true) {
            override fun handleSuccess(json: String, response: HoBaseResponse<String>) {
                mView?.onSubmitLResponse(true, response.msg)
            }

            override fun onErrorResponse(err: String) {
                mView?.onSubmitLResponse(false, err)
            }
        })
    }

    override fun cancelAfterSale(id: Int) {
        val params = HttpParams()
        params.put("id", id)
        OkgoNet.getInstance().post("https://api.shop.example/app/appOrderAfterSale/cancelAfterSale", params, object : HoCallback<String>(true) {
            override fun handleSuccess(json: String, response: HoBaseResponse<String>) {
                mView?.onCancelResponse(true, response.msg)
            }

            override fun onErrorResponse(err: String) {
                mView?.onCancelResponse(false, err)
            }
        })
    }

    override fun getDetail(id: Int) {
        val params = HttpParams()
        params.put("id", id)
        OkgoNet.getInstance().post("https://api.shop.example/app/appOrderAfterSale/getAppOrderAfterSaleDetail", params, object : HoCallback<FirstAfterSaleInfo>() {
            override fun handleSuccess(json: String, response: HoBaseResponse<FirstAfterSaleInfo>) {
                // The cast throws if data is null or of another type, so onDetailResponse is not
                // reached in that case.
                val info = response.data as FirstAfterSaleInfo
                mView?.onDetailResponse(true, info, response.msg)
            }

            override fun onErrorResponse(err: String) {
                mView?.onDetailResponse(false, null, err)
            }

        })
    }

    /**
     * Only clears the reference; requests already sent still finish, and their callbacks then skip
     * the view.
     */
    override fun destroyView() {
        if (mView != null) {
            mView = null
        }
    }
}
