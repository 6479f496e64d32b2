package io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.view

import io.dcloud.m.cangpinpiao.d3.pcz.cn.main.model.CommentInfo
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model.ListInfo
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model.SpecialArtCommentInfo
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model.SpecialArticleInfo

// 专题详情view
interface SpecialArticleView {

    /**
     * 专题详情
     */
    fun onDetailResponse(isSuccess: Boolean, data: SpecialArticleInfo?, msg: String)

    /**
     * 评论响应
     */
    fun onCommentResponse(isSuccess: Boolean, msg: String, dataStr: CommentInfo?)

    /**
     * 评论列表响应
     */
    fun onCommentListResponse(listInfo: ListInfo<SpecialArtCommentInfo>?)

}
