/*
 * Pages two separate after-sale lists: first after-sale records and deduction records.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.presenter.interf

import com.daiyanzhenxuan.app.base.TicketBasePresenter

interface IMyAfterSellPresenter :TicketBasePresenter {
    fun getFirstList(pageNum:Int)
    fun getDeductionList(pageNum:Int)
}
