/*
 * Delivers two non-null after-sale list pages: first after-sale records and deduction records.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.view

import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model.DASListInfo
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model.FirstAfterSaleInfo
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model.ListInfo

interface MyAfterSellView {
    fun onAfterSaleListResponse(listInfo : ListInfo<FirstAfterSaleInfo>)

    fun onDeductionASList(listInfo : ListInfo<DASListInfo>)

    /**
     * Has an empty default body, so implementers may leave deduction list failures unhandled.
     */
    fun onDeductionASFail() {}
}
