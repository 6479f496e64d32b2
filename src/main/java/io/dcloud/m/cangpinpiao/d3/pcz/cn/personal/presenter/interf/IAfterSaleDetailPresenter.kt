/*
 * Lets an after-sale detail screen load one record by id, submit a logistics code and name for it,
 * or cancel it.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.presenter.interf

import com.daiyanzhenxuan.app.base.TicketBasePresenter

interface IAfterSaleDetailPresenter : TicketBasePresenter {
    fun getDetail(id:Int)
    fun submitLogistics(id: Int,logisticsCode:String,logisticsName:String)
    fun cancelAfterSale(id:Int)
}
