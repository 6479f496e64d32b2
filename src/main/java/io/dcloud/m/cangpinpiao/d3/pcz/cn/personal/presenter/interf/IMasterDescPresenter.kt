/*
 * Loads a master's description by id and one page of that master's articles.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.presenter.interf

import com.daiyanzhenxuan.app.base.TicketBasePresenter

interface IMasterDescPresenter : TicketBasePresenter {
    fun getDesc(id:Int)

    fun getArticle(masterId:Int,pageNum:Int)
}
