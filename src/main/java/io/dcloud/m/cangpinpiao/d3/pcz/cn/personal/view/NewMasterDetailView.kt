/*
 * Serves the master detail screen. Detail loading comes with a success flag, follow results with a
 * message and a nullable LIkeResult, and first-appreciation data arrives with no status at all.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.view

import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model.FirstAppreciateInfo
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model.LIkeResult
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model.NewMasterDetailInfo

interface NewMasterDetailView {
    fun onDetailResponse(isSuccess: Boolean, data : NewMasterDetailInfo?)

    fun onFocusResponse(isSuccess: Boolean, msg: String, data: LIkeResult?)

    fun onFirstAppreciateResponse(data: FirstAppreciateInfo?)
}
