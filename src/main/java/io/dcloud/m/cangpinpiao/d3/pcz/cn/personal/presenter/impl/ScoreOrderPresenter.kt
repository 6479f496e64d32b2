/*
 * Fetches one page of the user's point-exchange orders with a POST, optionally filtered by status,
 * and hands the ListInfo to the view. Errors produce no view call, so the view gets no signal when
 * a page fails to load.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.presenter.impl

import com.lzy.okgo.model.HttpParams

import io.dcloud.m.cangpinpiao.d3.pcz.cn.http.HoBaseResponse
import io.dcloud.m.cangpinpiao.d3.pcz.cn.http.HoCallback
import io.dcloud.m.cangpinpiao.d3.pcz.cn.http.OkgoNet
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model.ListInfo
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model.ScoreOrderInfo
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.presenter.interf.IScoreOrderPresenter
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.view.ScoreOrderView

class ScoreOrderPresenter(private var mView: ScoreOrderView?) : IScoreOrderPresenter {
    /**
     * The page size is fixed at 20 for every request.
     */
    private val PAGE_SIZE = 20

    override fun getList(pageNum: Int, status: Int) {
        val param = HttpParams().apply {
            put("pageNum", pageNum)
            put("pageSize", PAGE_SIZE)
            // A status of -1 leaves the filter out. For example, getList(1, -1) sends only
            // pageNum=1 and pageSize=20.
            if (status != -1) put("status", status)
        }
        OkgoNet.getInstance()
            .post("https://api.artmarket.example/app/integralCommodityExchange/list", param, object :
                HoCallback<ListInfo<ScoreOrderInfo>>() {

                override fun handleSuccess(
                    json: String,
                    response: HoBaseResponse<ListInfo<ScoreOrderInfo>>
                ) {
                    mView?.onListResponse(response.data)
                }

                // A failed request is dropped, so the view keeps showing its previous list.
                override fun onErrorResponse(err: String) {

                }
            })
    }

    override fun destroyView() {
        if (null != mView) mView = null
    }
}
