/*
 * Receives the results of loading and of submitting order comments; isSuccess tells whether the
 * nullable data argument was filled.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.coupon.view

import io.dcloud.m.cangpinpiao.d3.pcz.cn.coupon.model.CommentInfo
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model.LIkeResult

interface DeductionCommentView  {
    fun onListResponse(isSuccess: Boolean, data: List<CommentInfo>?)
    fun onSubmitResponse(isSuccess: Boolean, msg: String, data: LIkeResult?)
}
