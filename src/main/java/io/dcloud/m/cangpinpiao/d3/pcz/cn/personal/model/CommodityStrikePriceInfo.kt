/*
 * Describes a commodity's price and an optional list of per-number prices with a power value, and
 * holds a commodity info that can be reassigned.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model

import io.dcloud.m.cangpinpiao.d3.pcz.cn.main.model.CommodityInfo

data class CommodityStrikePriceInfo(
    val commodityPrice: Double?,
    val priceVOList: List<PriceVO>?,
    var commodityInfo: CommodityInfo?,
) {
    data class PriceVO(
        val commodityNo: String?,
        val commodityPrice: Double,
        val power: Int
    )
}
