/*
 * Requests one page of history commodity listings filtered by name for FindBuyActivity and emits
 * that page's list. The page number and size are read from the activity when subscribed, so they
 * must be set before subscribing. The network callback also drives the activity adapter's
 * load-more state.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.main.activity

import com.lzy.okgo.model.HttpParams
import io.dcloud.m.cangpinpiao.d3.pcz.cn.http.API
import io.dcloud.m.cangpinpiao.d3.pcz.cn.http.HoBaseResponse
import io.dcloud.m.cangpinpiao.d3.pcz.cn.http.HoCallback
import io.dcloud.m.cangpinpiao.d3.pcz.cn.http.OkgoNet
import io.dcloud.m.cangpinpiao.d3.pcz.cn.main.model.CommodityWantBuy
import io.dcloud.m.cangpinpiao.d3.pcz.cn.main.model.CommodityWantBuyList
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe

internal class CommodityListSubscribe(private val activity: FindBuyActivity, private val searchText: String?) : ObservableOnSubscribe<List<CommodityWantBuy>> {
    override fun subscribe(emitter: ObservableEmitter<List<CommodityWantBuy>>) {
        val params = HttpParams()
        params.put("pageNum", activity.pageNum)
        params.put("pageSize", activity.pageSize)
        params.put("commodityName", searchText)
        OkgoNet.getInstance().get(API.getHistoryCommodityList,
                params, object : HoCallback<CommodityWantBuyList>() {
            override fun handleSuccess(json: String, response: HoBaseResponse<CommodityWantBuyList>) {
                val result = if (response.data != null) response.data!!.list else null
                // Load-more is marked complete on both success and failure, whether or not the
                // subscriber is still there, so the adapter's loading state is always ended.
                activity.mTicketAdapter.loadMoreComplete() //设置结束
                //设置让结束
                val i = activity.pageNum * activity.pageSize
                if (response.data == null || i >= response.data!!.total) {
                    activity.mTicketAdapter.setEnableLoadMore(false)
                } else {
                    activity.mTicketAdapter.setEnableLoadMore(true)
                }
                if (!emitter.isDisposed) {
                    if (result != null) {
                        emitter.onNext(result)
                        emitter.onComplete()
                    } else {
                        // A successful call without a list is reported as an error rather than as
                        // an empty page.
                        emitter.onError(Throwable("服务器数据错误"))
                    }
                }
            }

            override fun onErrorResponse(err: String) {
                activity.mTicketAdapter.loadMoreComplete()
                if (!emitter.isDisposed)
                    emitter.onError(Throwable(err))
            }

        })
    }
}
