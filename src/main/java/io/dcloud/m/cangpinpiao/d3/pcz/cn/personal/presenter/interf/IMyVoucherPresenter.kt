/*
 * Requests one page of coupons, filtered by an integer type.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.presenter.interf

import com.daiyanzhenxuan.app.base.TicketBasePresenter

interface IMyVoucherPresenter :TicketBasePresenter {
    fun couponList(type: Int, pageNum: Int)
}
