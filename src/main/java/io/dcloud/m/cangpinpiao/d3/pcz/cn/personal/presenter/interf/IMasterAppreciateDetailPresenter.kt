/*
 * Drives a works detail screen. It loads the works by id, toggles its like and the follow state of
 * its master, posts comment text, and pages through comments.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.presenter.interf

import com.daiyanzhenxuan.app.base.TicketBasePresenter

interface IMasterAppreciateDetailPresenter : TicketBasePresenter {
    fun getDetail(worksId:Int)

    fun likeAppreciation(isSubscribe : Boolean,worksId:Int)

    fun focusMaster(isSubscribe : Boolean,masterId:Int)

    fun comment(worksId: Int,content:String)

    fun getComment(worksId: Int,pageNum:Int)
}
