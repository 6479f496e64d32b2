/*
 * Declares the single call that submits an after-sale request given as a JSON string.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.coupon.presenter.interf

import com.daiyanzhenxuan.app.base.TicketBasePresenter

interface IDeductionAfterSalePresenter : TicketBasePresenter {
    fun applyAfterSale(json: String)
}
