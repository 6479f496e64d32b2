/*
 * Fetches the next page of CommodityWantBuy items when the adapter asks for more, reusing
 * FindBuyActivity's current search text and its destroy-bound lifecycle. It changes the activity's
 * pageNum, mTicketData and mTicketAdapter directly, so it must be built with the activity whose
 * list it fills.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.main.activity

import com.chad.library.adapter.base.BaseQuickAdapter
import io.dcloud.m.cangpinpiao.d3.pcz.cn.global.Global
import io.dcloud.m.cangpinpiao.d3.pcz.cn.main.model.CommodityWantBuy
import io.reactivex.Observer
import io.reactivex.disposables.Disposable

internal class LoadMoreListener(private val activity: FindBuyActivity) : BaseQuickAdapter.RequestLoadMoreListener {
    override fun onLoadMoreRequested() {
        // The page is advanced before the request because the list subscribe reads pageNum when it
        // runs.
        activity.pageNum++
        activity.getCommodityList(activity.searchText).compose(activity.bindToLifecycleWithDestroy()).subscribe(object : Observer<List<CommodityWantBuy>> {
            override fun onSubscribe(d: Disposable) {

            }

            override fun onNext(t: List<CommodityWantBuy>) {
                // New items are appended to the existing list rather than replacing it; an error
                // steps the page back and shows a toast.
                activity.mTicketData.addAll(t)
                // Redraws the whole list, not only the appended range.
                activity.mTicketAdapter.notifyDataSetChanged()
            }

            override fun onError(e: Throwable) {
                // A failed page leaves pageNum where it was before the request, so the next load
                // asks for the same page again.
                activity.pageNum--
                Global.showToast(e.localizedMessage)
            }

            override fun onComplete() {

            }
        })
    }
}
