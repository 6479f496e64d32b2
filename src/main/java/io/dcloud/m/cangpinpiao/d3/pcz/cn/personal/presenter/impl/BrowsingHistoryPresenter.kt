/*
 * Loads pages of visit records filtered by type, using GET with a fixed page size. It hands the
 * parsed list, or the error text with null data, to the view. destroyView cancels OkGo requests
 * tagged with this presenter object and then detaches the view.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.presenter.impl

import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams

import io.dcloud.m.cangpinpiao.d3.pcz.cn.http.HoBaseResponse
import io.dcloud.m.cangpinpiao.d3.pcz.cn.http.HoCallback
import io.dcloud.m.cangpinpiao.d3.pcz.cn.http.OkgoNet
import io.dcloud.m.cangpinpiao.d3.pcz.cn.main.model.BrowsingHistoryInfo
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model.ListInfo
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.presenter.interf.IBrowsingHistoryPresenter
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.view.BrowsingHistoryView

class BrowsingHistoryPresenter(var mView: BrowsingHistoryView?) : IBrowsingHistoryPresenter {

    /**
     * Sent as pageSize on every call, so callers step pageNum to move through the list, 20 records
     * at a time.
     */
    private val PAGE_SIZE = 20

    override fun visitRecordList(type: Int, pageNum: Int) {
        val params = HttpParams()
        params.put("type", type)
        params.put("pageNum", pageNum)
        params.put("pageSize", PAGE_SIZE)
        OkgoNet.getInstance().get("https://api.shop.example/app/appVisitRecord/list", params, object : HoCallback<ListInfo<BrowsingHistoryInfo>>() {
            override fun handleSuccess(json: String, response: HoBaseResponse<ListInfo<BrowsingHistoryInfo>>) {
                mView?.onVisitRecordListResponse(true, response.msg, response.data)
            }

            override fun onErrorResponse(err: String) {
                mView?.onVisitRecordListResponse(false, err, null)
            }

        })
    }

    override fun destroyView() {
        // Cancelling comes before the view is cleared, so requests matching the tag are dropped
        // before they complete.
        OkGo.getInstance().cancelTag(this)
        if (mView != null) {
            mView = null
        }
    }
}
