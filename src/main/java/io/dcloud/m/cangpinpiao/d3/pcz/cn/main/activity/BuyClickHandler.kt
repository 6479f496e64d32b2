/*
 * Handles a buy click: with no buy type set it only shows a toast; otherwise it resets paging to
 * page 1 and reloads the want-to-buy list for the activity's search text. The request is tied to
 * the activity lifecycle. Subscribing shows a loading dialog. Each emitted list fills the ticket
 * data and opens the ticket type dialog. Completion or error closes the loading dialog.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.main.activity

import android.view.View
import io.dcloud.m.cangpinpiao.d3.pcz.cn.global.Global
import io.dcloud.m.cangpinpiao.d3.pcz.cn.main.model.CommodityWantBuy
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import m.widget.loading.SubLoading

/**
 * 点击后重新加载求购列表并弹出票种选择框
 */
class BuyClickHandler(private val activity: FindBuyActivity) {
    fun onClick(view: View) {
        if (activity.buyType == FindBuyActivity.BuyType.NONE) {
            Global.showToast("请先指定求购方式")
            return
        }
        activity.pageNum = 1
        activity.getCommodityList(activity.searchText)
            .compose(activity.bindToLifecycleWithDestroy())
            .subscribe(object : Observer<List<CommodityWantBuy>> {
                override fun onComplete() {
                    SubLoading.closeDialog(activity.mSubDialog)
                }

                override fun onSubscribe(d: Disposable) {
                    activity.showSubLoading()
                }

                override fun onNext(t: List<CommodityWantBuy>) {
                    // Clearing before addAll makes the dialog show only this result, with no stale
                    // entries left from earlier loads.
                    activity.mTicketData.clear()
                    activity.mTicketData.addAll(t)
                    activity.showTicketTypeDialog()
                }

                override fun onError(e: Throwable) {
                    SubLoading.closeDialog(activity.mSubDialog)
                    Global.showToast(e.localizedMessage)
                }
            })
    }
}
