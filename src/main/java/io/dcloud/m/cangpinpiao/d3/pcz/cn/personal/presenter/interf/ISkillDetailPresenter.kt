/*
 * Loads categories and a top list by id, and sets a subscription using an integer flag rather than
 * a Boolean.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.presenter.interf

import com.daiyanzhenxuan.app.base.TicketBasePresenter

interface ISkillDetailPresenter : TicketBasePresenter {
    fun getCat()

    fun getTop(id : Int)

    fun subscribe(id: Int,subscribe : Int)
}
