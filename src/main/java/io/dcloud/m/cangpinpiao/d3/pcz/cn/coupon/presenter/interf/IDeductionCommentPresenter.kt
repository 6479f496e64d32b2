/*
 * Declares comment submission from a JSON string, and loading an order's comments by order id.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.coupon.presenter.interf

import com.daiyanzhenxuan.app.base.TicketBasePresenter

interface  IDeductionCommentPresenter  : TicketBasePresenter {
    fun submitComment(json: String)
    fun getList(orderId: Int)
}
