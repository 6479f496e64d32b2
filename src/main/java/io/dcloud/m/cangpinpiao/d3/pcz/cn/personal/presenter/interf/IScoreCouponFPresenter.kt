/*
 * Pages score coupons in a chosen integer sort order and converts one coupon by its cash coupon
 * id.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.presenter.interf

import com.daiyanzhenxuan.app.base.TicketBasePresenter

interface IScoreCouponFPresenter : TicketBasePresenter {
    fun getList(orderBy : Int,pageNum:Int)
    fun convertCoupon(cashCouponId:Int)
}
