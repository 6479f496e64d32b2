/*
 * Drives the master list screen: paged masters, national masters, advertisements, and follow
 * toggles that carry a row position.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.presenter.interf

import com.daiyanzhenxuan.app.base.TicketBasePresenter

interface IMasterPresenter : TicketBasePresenter {
    fun getMasterList(pageNum:Int)

    fun focusMaster(isSubscribe : Boolean,masterId:Int,position:Int)

    fun getNationalMaster()

    fun getAdv()
}
