/*
 * Finds the after-sale request for one order item and opens its detail screen. It pages through
 * the user's after-sale list, 20 per request, and for each page it either opens the match, stops
 * at the last page with a message, or calls itself for the next page. The search therefore makes
 * one network request per page until it finds the item.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.activity

import android.app.Activity
import com.lzy.okgo.model.HttpParams
import io.dcloud.m.cangpinpiao.d3.pcz.cn.global.Global
import io.dcloud.m.cangpinpiao.d3.pcz.cn.http.HoBaseResponse
import io.dcloud.m.cangpinpiao.d3.pcz.cn.http.HoCallback
import io.dcloud.m.cangpinpiao.d3.pcz.cn.http.OkgoNet
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model.FirstAfterSaleInfo
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model.ListInfo
import org.jetbrains.anko.startActivity

/**
 * The refund detail of an order's item: finds that item's after-sale in the user's after-sales
 * (newest first, page by page) and shows it on AfterSaleDetailActivity, as the after-sales list does.
 */
object RefundDetailInfoActivity {

    /**
     * Callers pass only the order and item; pageNum defaults to 1 and is raised by the recursive
     * call.
     */
    fun launch(activity: Activity, orderCode: String?, cartId: String, pageNum: Int = 1) {
        val params = HttpParams()
        params.put("pageNum", pageNum)
        params.put("pageSize", 20)
        OkgoNet.getInstance().post("https://api.shop.example/app/appOrderAfterSale/getAppOrderAfterSaleList", params, object : HoCallback<ListInfo<FirstAfterSaleInfo>>() {
            override fun handleSuccess(json: String, response: HoBaseResponse<ListInfo<FirstAfterSaleInfo>>) {
                val info = response.data as ListInfo<FirstAfterSaleInfo>
                // A match needs both the order code and the item id; a null cartId becomes the
                // text "null", which no numeric cartId argument equals.
                val afterSale = info.list?.firstOrNull { it.orderCode == orderCode && it.cartId.toString() == cartId }
                when {
                    afterSale != null -> activity.startActivity<AfterSaleDetailActivity>("ID" to afterSale.afterSaleId)
                    // If the list is null or has no match, the outcome depends only on whether
                    // this was the last page.
                    info.lastPage -> Global.showToast("售后不存在")
                    else -> launch(activity, orderCode, cartId, pageNum + 1)
                }
            }

            // An error on any page ends the search with the error shown; no further pages are
            // requested.
            override fun onErrorResponse(err: String) {
                Global.showToast(err)
            }
        })
    }
}
