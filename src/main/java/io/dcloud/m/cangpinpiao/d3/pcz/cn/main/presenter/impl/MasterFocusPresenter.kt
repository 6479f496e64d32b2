/*
 * Loads two lists for a MasterFocusView: paged works through getList, and a header of subscribed
 * masters through getMaster. Each request hands its result to the view through a nullable mView,
 * so a response that arrives after destroyView is dropped by the safe calls. The two methods
 * handle errors differently: getList sends the view nothing, while getMaster reports false with
 * null data.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.main.presenter.impl

import com.lzy.okgo.model.HttpParams

import io.dcloud.m.cangpinpiao.d3.pcz.cn.http.HoBaseResponse
import io.dcloud.m.cangpinpiao.d3.pcz.cn.http.HoCallback
import io.dcloud.m.cangpinpiao.d3.pcz.cn.http.OkgoNet
import io.dcloud.m.cangpinpiao.d3.pcz.cn.main.model.FocusedMasterInfo
import io.dcloud.m.cangpinpiao.d3.pcz.cn.main.model.MasterFocusMulInfo
import io.dcloud.m.cangpinpiao.d3.pcz.cn.main.presenter.interf.IMasterFocusPresenter
import io.dcloud.m.cangpinpiao.d3.pcz.cn.main.view.MasterFocusView
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model.ListInfo

class MasterFocusPresenter : IMasterFocusPresenter {

    private var mView: MasterFocusView? = null
    /**
     * Page size for getList; the caller supplies only the page number.
     */
    private val PAGE_SIZE = 20

    constructor(view: MasterFocusView?) {
        this.mView = view
    }

    override fun getList(pageNum: Int) {
        var params = HttpParams()
        params.put("pageNum", pageNum)
        params.put("pageSize", PAGE_SIZE)
        OkgoNet.getInstance().get("https://api.collect.example/app/api/v5/master/getMySubscribeMasterWorks", params,
            object : HoCallback<ListInfo<MasterFocusMulInfo>>() {
                override fun handleSuccess(
                    json: String,
                    response: HoBaseResponse<ListInfo<MasterFocusMulInfo>>
                ) {
                    // response.data goes to the view unchecked, so the view may receive null.
                    mView?.onListResponse(response.data)
                }

                // The view gets no callback on failure, so it must not wait on one.
                override fun onErrorResponse(err: String) {}
            })
    }

    override fun getMaster() {
        var params = HttpParams()
        params.put("pageNum", 1)
        // The header only ever asks for the first page of 8 masters.
        params.put("pageSize", 8)
        OkgoNet.getInstance().get("https://api.collect.example/app/api/v5/master/getMySubscribeMaster", params,
            object : HoCallback<ListInfo<FocusedMasterInfo>>() {
                override fun handleSuccess(
                    json: String,
                    response: HoBaseResponse<ListInfo<FocusedMasterInfo>>
                ) {
                    mView?.onHeaderResponse(true, response.data)

                }

                override fun onErrorResponse(err: String) {
                    mView?.onHeaderResponse(false, null)
                }
            })
    }

    /**
     * Once cleared, any pending callback finds mView null and does nothing.
     */
    override fun destroyView() {
        if (mView != null) {
            mView = null
        }
    }

}
