/*
 * Handles voting. It fetches vote details and object details, pages the objects in a group, and
 * casts one vote. Every id here is a Long, while the page values are Int.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.presenter.interf

import com.daiyanzhenxuan.app.base.TicketBasePresenter

interface IVoteForDetailsPresenter : TicketBasePresenter {
    fun voteDetail(voteId:Long)  //投票明细
    fun voteObjectList(groupId:Long,voteId:Long,pageNum:Int,pageSize:Int) //投票列表
    fun voteObjectDetail(objectId:Long) //投票项目投票明细
    fun addObjectVote(objectId:Long,voteId:Long) //投票
}
