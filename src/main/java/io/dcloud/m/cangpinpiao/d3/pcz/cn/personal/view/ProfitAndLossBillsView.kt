/*
 * Returns circulate bill entries as a nullable ListInfo page, with a success flag and a message.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.view

import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model.CirculateBillDTOInfo
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model.ListInfo

interface ProfitAndLossBillsView {
    fun onGetAppUserCirculateBillDTOResponse(isSucceed: Boolean, msg: String, datas: ListInfo<CirculateBillDTOInfo>?)
}
