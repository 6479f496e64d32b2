/*
 * Pages through a master's works list. A like call also takes the list position, which matches the
 * position parameter of MasterAppreciateView.onLikeResponse.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.presenter.interf

import com.daiyanzhenxuan.app.base.TicketBasePresenter

interface IMasterAppreciatePresenter :TicketBasePresenter {
    fun getList(pageNum: Int,masterId: Int)

    fun likeAppreciation(isSubscribe : Boolean,worksId:Int,position:Int)
}
