/*
 * Serves the works detail screen: detail loading, comment posting, following, liking and comment
 * pages. The like, comment and follow results share the nullable LIkeResult type, and the like
 * callback also returns the requested subscribe state.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.view

import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model.LIkeResult
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model.ListInfo
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model.MasterADCommentInfo
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model.MasterAppreciateDetailInfo

interface MasterAppreciateDetailView {
    fun onDetailResponse(isSuccess: Boolean, data: MasterAppreciateDetailInfo?, msg: String)

    fun onCommentResponse(isSuccess: Boolean, msg: String, dataStr: LIkeResult?)

    fun onFocusResponse(isSuccess: Boolean, msg: String, data: LIkeResult?)

    fun onLikeResponse(subscribe:Boolean, isSuccess: Boolean, msg: String, data: LIkeResult?)

    /**
     * Carries no success flag or message, so a null page is the only sign of failure.
     */
    fun onCommentListResponse(data: ListInfo<MasterADCommentInfo>?)
}
