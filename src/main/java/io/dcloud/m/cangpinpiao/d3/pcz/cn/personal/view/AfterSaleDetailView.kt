/*
 * Lets an after-sale detail presenter report loading, cancellation and logistics submission. Each
 * callback carries a success flag and a message, and the detail object is nullable.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.view

import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model.FirstAfterSaleInfo

interface AfterSaleDetailView {
    fun onDetailResponse(isSuccess: Boolean,firstAfterSaleInfo: FirstAfterSaleInfo?,msg:String)
    fun onCancelResponse(isSuccess: Boolean, msg: String )
    fun onSubmitLResponse(isSuccess: Boolean, msg: String )
}
