/*
 * Handles a deduction after-sale record: loads it by after-sale id, submits a logistics code and
 * name, or cancels it.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.presenter.interf

import com.daiyanzhenxuan.app.base.TicketBasePresenter

interface IDeductionASDetailPresenter : TicketBasePresenter {
    fun getDetail(afterSaleId:Int)
    fun submitLogistics(id:Int,logisticsCode:String,logisticsName:String)
    fun cancel(id:Int)
}
