/*
 * Loads entries by level and two kind ids with no page number, and toggles follows that carry a
 * row position.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.presenter.interf

import com.daiyanzhenxuan.app.base.TicketBasePresenter

interface ISkillDetailListPresenter : TicketBasePresenter {
    fun getList(level:Int,kindId1 : Int,kindId2:Int)

    fun focusMaster(isSubscribe : Boolean,masterId:Int,position:Int)
}
