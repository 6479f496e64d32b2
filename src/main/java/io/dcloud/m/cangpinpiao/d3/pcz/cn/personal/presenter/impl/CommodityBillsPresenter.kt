/*
 * Posts caller-built parameters to the user bill endpoint. It returns the paged bill list, or the
 * error text with null data, to the view through one callback.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.presenter.impl

import com.lzy.okgo.model.HttpParams

import io.dcloud.m.cangpinpiao.d3.pcz.cn.http.HoBaseResponse
import io.dcloud.m.cangpinpiao.d3.pcz.cn.http.HoCallback
import io.dcloud.m.cangpinpiao.d3.pcz.cn.http.OkgoNet
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model.CommodityBillsInfo
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model.ListInfo
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.presenter.interf.ICommodityBillsPresenter
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.view.CommodityBillsView

class CommodityBillsPresenter(var mView: CommodityBillsView?) : ICommodityBillsPresenter {

    /**
     * The caller owns the whole parameter set and nothing is added here, so paging and filters
     * must already be in params.
     */
    override fun getAppUserCommodityBillDTO(params: HttpParams) {
        OkgoNet.getInstance().post("https://api.shop.example/app/userBill/getAppUserCommodityBillDTO", params, object : HoCallback<ListInfo<CommodityBillsInfo>>() {
            override fun handleSuccess(json: String, response: HoBaseResponse<ListInfo<CommodityBillsInfo>>) {
                mView?.onmGetAppUserCommodityBillDTOResponse(true, response.msg, response.data)
            }

            override fun onErrorResponse(err: String) {
                mView?.onmGetAppUserCommodityBillDTOResponse(false, err, null)
            }

        })
    }

    /**
     * Clears the view reference only; a response arriving later is ignored by the ?. call.
     */
    override fun destroyView() {
        if (mView != null) {
            mView = null
        }
    }
}
