/*
 * Sends after-sale requests for an order on behalf of FirstAfterSellApplyView. apply posts a JSON
 * body built by the caller, and getNoList fetches the commodity numbers tied to one order
 * snapshot. Both results come back asynchronously through HoCallback and are passed to the view as
 * a success flag plus data and message. destroyView clears the shared mView reference, after which
 * every callback here skips the view.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.presenter.impl

import com.lzy.okgo.model.HttpParams

import io.dcloud.m.cangpinpiao.d3.pcz.cn.http.HoBaseResponse
import io.dcloud.m.cangpinpiao.d3.pcz.cn.http.HoCallback
import io.dcloud.m.cangpinpiao.d3.pcz.cn.http.OkgoNet
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model.FirstOrderNoInfo
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model.ListInfo
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.presenter.interf.IFirstAfterSellApplyPresenter
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.view.FirstAfterSellApplyView

class FirstAfterSellApplyPresenter (var mView: FirstAfterSellApplyView?) : IFirstAfterSellApplyPresenter {

    /**
     * The JSON string is posted as given, so the caller owns its shape. On success only the server
     * message reaches the view; the response data is ignored.
     */
    override fun apply(json: String) {
        //提交售后申请
        OkgoNet.getInstance().post("https://api.shop.example/app/appOrderAfterSale/createOrderAfterSale",json,object : HoCallback<String>(true){
            override fun handleSuccess(json: String, data: HoBaseResponse<String>) {
                if (mView != null) {
                    mView?.onApplyResponse(true, data.msg)
                }
            }

            override fun onErrorResponse(err: String) {
                if (mView != null) {
                    mView?.onApplyResponse(false, err)
                }
            }
        })
    }

    override fun getNoList(snapshotId: Int) {
        val param: HttpParams = HttpParams()
        //订单快照 Id
        param.put("snapshotId", snapshotId)
        OkgoNet.getInstance().post("https://api.shop.example/app/appOrderAfterSale/getAfterSaleCommodityNoList",param,object : HoCallback<ListInfo<FirstOrderNoInfo>>(){
            override fun handleSuccess(json: String, data: HoBaseResponse<ListInfo<FirstOrderNoInfo>>) {
                // Only the list inside the returned ListInfo is passed on, together with the
                // server message.
                val info = data.data as ListInfo<FirstOrderNoInfo>
                if (mView != null) {
                    mView?.onNoResponse(true, info.list, data.msg)
                }
            }

            override fun onErrorResponse(err: String) {
                if (mView != null) {
                    mView?.onNoResponse(false, null, err)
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
