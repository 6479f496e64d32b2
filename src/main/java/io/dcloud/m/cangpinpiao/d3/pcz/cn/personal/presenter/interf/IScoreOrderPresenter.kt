/*
 * Requests one page of score orders, filtered by an integer status.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.presenter.interf

import com.daiyanzhenxuan.app.base.TicketBasePresenter

interface IScoreOrderPresenter : TicketBasePresenter {
    fun getList(pageNum : Int,status:Int)
}
