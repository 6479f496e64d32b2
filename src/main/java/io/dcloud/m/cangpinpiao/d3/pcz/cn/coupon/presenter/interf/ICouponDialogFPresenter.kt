/*
 * Declares the coupon-list request, which takes a page number and a JSON body that the request
 * extends.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.coupon.presenter.interf

import com.daiyanzhenxuan.app.base.TicketBasePresenter
import org.json.JSONObject

interface ICouponDialogFPresenter : TicketBasePresenter {
    fun getList(pageNum: Int, json: JSONObject)
}
