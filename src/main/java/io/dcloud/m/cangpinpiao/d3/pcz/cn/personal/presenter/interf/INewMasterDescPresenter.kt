/*
 * Loads a master's description, pictures and news as three separate requests, each keyed by the
 * same kind of id.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.presenter.interf

import com.daiyanzhenxuan.app.base.TicketBasePresenter

interface INewMasterDescPresenter : TicketBasePresenter {
    fun getDesc(id:Int)

    fun getPic(id:Int)

    fun getNews(id:Int)
}
