/*
 * Mutable commodity record; unlike the other fields, the three buy fields are nullable strings, so
 * they may be unset.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.main.model

data class CommodityInfo(
    var averagePrice: Double,
    var canNum: Int,
    var commodityId: Int,
    var commodityName: String,
    var commodityPic: String,
    var firstPrice: Double,
    var masterName: String,
    var maxNo: Int,
    var buyNumber: String?,
    var buyCount: String?,
    var buyPrice: String?
)
