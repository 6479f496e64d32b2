/*
 * Delivers money bills as a nullable ListInfo page, with a success flag and a message.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.view

import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model.ListInfo
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model.MoneyBillsInfo

interface MoneyBillsView {
    fun onGetAppUserMoneyBillDTOResponse(isSucceed: Boolean, msg: String, data: ListInfo<MoneyBillsInfo>?)
}
