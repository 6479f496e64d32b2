/*
 * Posts a paged order-list query with optional filters and passes the resulting ListInfo to a
 * MyDeductionView. A value of -1 for orderStatus or type means that filter is left out of the
 * request. Errors are ignored, and destroyView clears the view so late responses are dropped.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.main.presenter.impl

import com.lzy.okgo.model.HttpParams

import io.dcloud.m.cangpinpiao.d3.pcz.cn.http.HoBaseResponse
import io.dcloud.m.cangpinpiao.d3.pcz.cn.http.HoCallback
import io.dcloud.m.cangpinpiao.d3.pcz.cn.http.OkgoNet
import io.dcloud.m.cangpinpiao.d3.pcz.cn.main.model.MyDeductionInfo
import io.dcloud.m.cangpinpiao.d3.pcz.cn.main.presenter.interf.IMyDeductionPresenter
import io.dcloud.m.cangpinpiao.d3.pcz.cn.main.view.MyDeductionView
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model.ListInfo

class MyDeductionPresenter : IMyDeductionPresenter {

    private var mView: MyDeductionView? = null

    constructor(view: MyDeductionView?) : super() {
        this.mView = view
    }
    /**
     * Fixed page size; callers choose only the page number.
     */
    private val pageSize = 10

    override fun getList(orderStatus: Int, pageNum: Int, type: Int) {
        var params = HttpParams()
        // For example, getList(-1, 1, 2) sends type=2, pageNum=1 and pageSize=10, with no
        // orderStatus.
        if (orderStatus != -1) {
            params.put("orderStatus", orderStatus)
        }
        if (type != -1) {
            params.put("type", type)
        }
        params.put("pageNum", pageNum)
        params.put("pageSize", pageSize)
        OkgoNet.getInstance().post("https://api.collect.example/app/order/use/offlineOrderList", params,
            object : HoCallback<ListInfo<MyDeductionInfo>>() {
                override fun handleSuccess(
                    json: String,
                    response: HoBaseResponse<ListInfo<MyDeductionInfo>>
                ) {
                    val info = response.data as ListInfo<MyDeductionInfo>
                    mView?.onListResponse(info)
                }

                // Failure leaves the view without any callback.
                override fun onErrorResponse(err: String) {}
            })

    }

    override fun destroyView() {
        if (mView != null) {
            mView = null
        }
    }

}
