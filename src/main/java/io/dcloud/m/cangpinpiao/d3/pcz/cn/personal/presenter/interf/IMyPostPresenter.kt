/*
 * Covers the user's posts: published items by type, buy requests with an explicit page size, and
 * cancellation by row position.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.presenter.interf

import com.daiyanzhenxuan.app.base.TicketBasePresenter

interface IMyPostPresenter : TicketBasePresenter {
    fun getMyPublishData(type: Int, page: Int,pageSize :Int)
    fun cancelPost(api:String ,applyId:Int,position:Int)
    fun getMyPostBuyList(pageNum: Int,pageSize :Int)
}
