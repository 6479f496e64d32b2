/*
 * Requests one page of items for a given master id.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.presenter.interf

import com.daiyanzhenxuan.app.base.TicketBasePresenter

interface IMasterFineHallPresenter : TicketBasePresenter {
    fun getList(pageNum:Int,masterId: Int)
}
