/*
 * Requests a page of the user's coupons of a given type by GET and returns the flag, message and
 * list to the MyVoucherView. Pages hold 20 items. Unlike the other presenters, destroyView also
 * asks OkGo to cancel requests tagged with this presenter before it drops the view. Callbacks that
 * still arrive find mView null and stop.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.presenter.impl

import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams
import io.dcloud.m.cangpinpiao.d3.pcz.cn.http.HoBaseResponse
import io.dcloud.m.cangpinpiao.d3.pcz.cn.http.HoCallback
import io.dcloud.m.cangpinpiao.d3.pcz.cn.http.OkgoNet
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model.CouponInfo
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model.ListInfo
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.presenter.interf.IMyVoucherPresenter
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.view.MyVoucherView

/**
 * @名称：我的优惠券
 */
class MyVoucherPresenter : IMyVoucherPresenter {

    /**
     * Public and mutable; callbacks read it at reply time.
     */
    var mView: MyVoucherView?
    private val PAGE_SIZE = 20

    constructor(mView: MyVoucherView?) {
        this.mView = mView
    }

    /**
     * type is sent as given together with the fixed page size 20. For example type 0, pageNum 1
     * asks for the first 20 coupons of that type.
     */
    override fun couponList(type: Int, pageNum: Int) {
        val params = HttpParams()
        params.put("pageNum", pageNum)
        params.put("pageSize", PAGE_SIZE)
        params.put("type", type)
        OkgoNet.getInstance().get("https://api.shop.example/app/appCoupon/couponList", params, object : HoCallback<ListInfo<CouponInfo>>() {
            override fun handleSuccess(json: String, response: HoBaseResponse<ListInfo<CouponInfo>>) {
                if (mView != null) {
                    mView!!.onCouponListResponse(true, response.msg, response.data)
                }
            }

            override fun onErrorResponse(err: String) {
                if (mView != null) {
                    mView!!.onCouponListResponse(false, err, null)
                }
            }
        })
    }

    override fun destroyView() {
        // Cancels only the requests whose OkGo tag is this object. Any other reply that still
        // arrives is caught by the null check below.
        OkGo.getInstance().cancelTag(this)
        if (mView != null) {
            mView = null
        }
    }
}
