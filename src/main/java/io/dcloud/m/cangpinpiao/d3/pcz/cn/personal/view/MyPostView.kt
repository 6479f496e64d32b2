/*
 * Serves the user's posts screen: published data, buy-request pages and cancellation results. Each
 * callback has a success flag and a message, and cancellation also returns the row position so the
 * view knows which entry it concerns.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.view

import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model.ListInfo
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model.MyPostBuyInfo
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model.MyPublishEntity

interface MyPostView {
    fun onListResponse(isSuccess: Boolean,data:MyPublishEntity?,msg : String)
    fun onCancelResponse(isSuccess: Boolean,msg : String,position:Int)
    fun onBuyListResponse(isSuccess: Boolean,data:ListInfo<MyPostBuyInfo>?,msg : String)
}
