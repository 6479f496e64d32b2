/*
 * Serves the deduction after-sale detail screen. refreshPage delivers the nullable detail, and the
 * other two callbacks report the cancel and logistics outcomes.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.view

import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model.DeductionASDetailInfo

interface DeductionASDetailView {
    fun refreshPage(isSuccess: Boolean,deductionASDetailInfo: DeductionASDetailInfo?, msg: String )
    fun onCancelResponse(isSuccess: Boolean, msg: String )
    fun onLogisticsSubmitResponse(isSuccess: Boolean, msg: String )
}
