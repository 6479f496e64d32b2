/*
 * Returns commodity bills as a nullable ListInfo page, together with a non-null message and a
 * success flag.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.view

import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model.CommodityBillsInfo
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model.ListInfo

interface CommodityBillsView {
    fun onmGetAppUserCommodityBillDTOResponse(isSucceed: Boolean, msg: String, datas: ListInfo<CommodityBillsInfo>?)
}
