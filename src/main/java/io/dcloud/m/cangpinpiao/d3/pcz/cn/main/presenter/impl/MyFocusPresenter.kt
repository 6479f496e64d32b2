/*
 * Backs a followed-commodity screen by fetching the subscription list page by page and
 * unsubscribing single commodities, then reporting both results to the MyFocusView held in mView.
 * Each request runs asynchronously through OkgoNet, and every callback reaches the view only
 * through the nullable mView. Calling destroyView before a reply arrives therefore makes that
 * reply get dropped instead of reaching a released view.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.main.presenter.impl

import com.lzy.okgo.model.HttpParams
import io.dcloud.m.cangpinpiao.d3.pcz.cn.http.HoBaseResponse
import io.dcloud.m.cangpinpiao.d3.pcz.cn.http.HoCallback
import io.dcloud.m.cangpinpiao.d3.pcz.cn.http.OkgoNet
import io.dcloud.m.cangpinpiao.d3.pcz.cn.main.model.MyFocusInfo
import io.dcloud.m.cangpinpiao.d3.pcz.cn.main.presenter.interf.IMyFocusPresenter
import io.dcloud.m.cangpinpiao.d3.pcz.cn.main.view.MyFocusView
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model.LIkeResult
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model.ListInfo

class MyFocusPresenter(private var mView: MyFocusView?) : IMyFocusPresenter {
    override fun getList(pageNum: Int, status: Int) {
        // Page size is fixed at 20, and a status of -1 means no filter, so the status key is left
        // out entirely; for example, getList(2, -1) sends only pageNum=2 and pageSize=20.
        val params = HttpParams().apply {
            put("pageNum",pageNum)
            put("pageSize",20)
            if (status!=-1){
                put("status",status)
            }
        }
        OkgoNet.getInstance().get("https://api.collect.example/app/appCommodityCatalog/getSubscribeList",params,object : HoCallback<ListInfo<MyFocusInfo>>(){
            override fun handleSuccess(json: String, response: HoBaseResponse<ListInfo<MyFocusInfo>>) {
                val info = response.data as ListInfo<MyFocusInfo>
                mView?.onListResponse(info)
            }

            override fun onErrorResponse(err: String) {

            }
        })
    }

    override fun destroyView() {
        if (mView!=null){
            mView = null
        }
    }

    override fun cancelFocus(commodityId: Int, position: Int) {
        val params = HttpParams()
                .apply {
                    put("commodityId",commodityId)
                    put("isSubscribe",false)
                }
        OkgoNet.getInstance().post("https://api.collect.example/app/appCommodityCatalog/subscribeCommodity",params,object : HoCallback<LIkeResult>(){
            override fun handleSuccess(json: String, response: HoBaseResponse<LIkeResult>) {
                // The position is passed through unchanged so the view can update the row it came
                // from; success carries the server message and data, while failure carries the
                // error text and null.
                mView?.onCancelResponse(true,response.msg,position,response.data)
            }

            override fun onErrorResponse(err: String) {
                mView?.onCancelResponse(false,err,position,null)
            }
        })
    }
}
