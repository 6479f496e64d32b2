/*
 * Searches the user's subscribed masters by name, 20 to a page, and hands each result to a
 * MyFocusMasterView. It uses the same endpoint as MasterFocusPresenter.getMaster, but with a name
 * filter and a caller-chosen page. Errors are ignored, and destroyView clears the view so late
 * responses are dropped.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.main.presenter.impl

import com.lzy.okgo.model.HttpParams

import io.dcloud.m.cangpinpiao.d3.pcz.cn.http.HoBaseResponse
import io.dcloud.m.cangpinpiao.d3.pcz.cn.http.HoCallback
import io.dcloud.m.cangpinpiao.d3.pcz.cn.http.OkgoNet
import io.dcloud.m.cangpinpiao.d3.pcz.cn.main.model.FocusedMasterInfo
import io.dcloud.m.cangpinpiao.d3.pcz.cn.main.presenter.interf.IMyFocusMasterPresenter
import io.dcloud.m.cangpinpiao.d3.pcz.cn.main.view.MyFocusMasterView
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model.ListInfo

class MyFocusMasterPresenter : IMyFocusMasterPresenter {

    private var mView: MyFocusMasterView? = null

    constructor(view: MyFocusMasterView?) : super() {
        this.mView = view
    }

    override fun getList(masterName: String, pageNum: Int) {
        var params = HttpParams()
        // masterName is sent unchanged on every request.
        params.put("masterName", masterName)
        params.put("pageNum", pageNum)
        // The page size is fixed here, so callers compute offsets with 20 per page.
        params.put("pageSize", 20)
        OkgoNet.getInstance()
            .get("https://api.collect.example/app/api/v5/master/getMySubscribeMaster", params,
                object : HoCallback<ListInfo<FocusedMasterInfo>>() {
                    override fun handleSuccess(
                        json: String,
                        response: HoBaseResponse<ListInfo<FocusedMasterInfo>>
                    ) {
                        val info = response.data as ListInfo<FocusedMasterInfo>
                        mView?.onListResponse(info)
                    }

                    // Failure sends nothing to the view, so any loading state there must be ended
                    // elsewhere.
                    override fun onErrorResponse(err: String) {}
                })
    }

    /**
     * After this, a pending response finds mView null and is discarded.
     */
    override fun destroyView() {
        if (mView != null) {
            mView = null
        }
    }

}
