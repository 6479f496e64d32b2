/*
 * Callback contract for a vote detail screen, with one method per request: the vote's details, a
 * page of vote objects, one object's details and the result of casting a vote. Each method reports
 * success and a message, and its data may be null. The vote result arrives as a mutable map keyed
 * by Long.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.view

import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model.ListInfo
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model.VoteDetailInfo
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model.VoteObjectDetailInfo
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model.VoteObjectListInfo
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.presenter.impl.VoteResult

interface VoteForDetailsView {

    /**
     * 投票详情
     */
    fun onVoteDetailResponse(isSucceed: Boolean, msg: String, data: VoteDetailInfo?)

    /**
     * 投票对象列表responese
     */
    fun onVoteObjectListResponse(isSucceed: Boolean, msg: String, datas: ListInfo<VoteObjectListInfo>?)

    /**
     * 投票对象详情
     */
    fun onVoteObjectDetailResponse(isSucceed: Boolean, msg: String, data: VoteObjectDetailInfo?)

    /**
     * 投票成功返回
     */
    fun onAddObjectVoteResponse(isSucceed: Boolean, msg: String, data: MutableMap<Long, VoteResult>?)
}
