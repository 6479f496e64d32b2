/*
 * Loads a number list for a snapshot id and submits an application as a raw JSON string.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.presenter.interf

import com.daiyanzhenxuan.app.base.TicketBasePresenter

interface IFirstAfterSellApplyPresenter : TicketBasePresenter {
    fun getNoList(snapshotId:Int)
    fun apply(json:String)
}
