/*
 * Fetches one page of coupons from the server and hands the parsed page to an attached view.
 * getList adds paging fields to the caller's JSONObject and posts it. The callback forwards
 * response.data only while mView is non-null. destroyView clears mView, so any response that
 * arrives later is dropped. Failures are ignored, so the view gets no callback when a request
 * fails.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.coupon.presenter.impl

import io.dcloud.m.cangpinpiao.d3.pcz.cn.coupon.presenter.interf.ICouponDialogFPresenter
import io.dcloud.m.cangpinpiao.d3.pcz.cn.coupon.view.CouponDialogFView
import io.dcloud.m.cangpinpiao.d3.pcz.cn.http.HoBaseResponse
import io.dcloud.m.cangpinpiao.d3.pcz.cn.http.HoCallback
import io.dcloud.m.cangpinpiao.d3.pcz.cn.http.OkgoNet
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model.CouponInfo
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model.ListInfo
import org.json.JSONObject

class CouponDialogFPresenter(private var mView: CouponDialogFView?) : ICouponDialogFPresenter {
    /**
     * Sent as pageSize on every request, so one page can hold up to 200 coupons.
     */
    private val PAGE_SIZE = 200
    override fun getList(pageNum: Int, json: JSONObject) {
        // These puts change the caller's JSONObject in place and replace any pageNum or pageSize
        // keys already in it.
        json.put("pageNum", pageNum)
        json.put("pageSize", PAGE_SIZE)

        OkgoNet.getInstance()
                .post("https://api.shop.example/app/appCoupon/orderCouponList", json.toString(), object : HoCallback<ListInfo<CouponInfo>>() {
                    // Left empty, so after an error the view is never told the request ended.
                    override fun onErrorResponse(err: String) {}

                    override fun handleSuccess(json: String, response: HoBaseResponse<ListInfo<CouponInfo>>) {

                        if (mView != null)
                            mView!!.onListResponse(response.data)
                    }
                })
    }

    override fun destroyView() {
        if (mView != null) {
            mView = null
        }
    }
}
