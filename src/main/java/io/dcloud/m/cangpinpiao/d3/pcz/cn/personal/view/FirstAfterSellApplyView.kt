/*
 * Returns the nullable order-number list for an application form, and the outcome of submitting
 * that application.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.view

import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model.FirstOrderNoInfo

interface FirstAfterSellApplyView {
    fun onNoResponse(isSuccess: Boolean,list: MutableList<FirstOrderNoInfo>?,msg:String)
    fun onApplyResponse(isSuccess: Boolean,msg:String)
}
