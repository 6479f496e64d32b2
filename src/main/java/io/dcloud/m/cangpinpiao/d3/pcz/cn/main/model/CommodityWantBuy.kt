/*
 * Read-only commodity record with the same eight fields as CommodityInfo but without its three
 * nullable buy fields.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.main.model

data class CommodityWantBuy(
    val averagePrice: Double,
    val canNum: Int,
    val commodityId: Int,
    val commodityName: String,
    val commodityPic: String,
    val firstPrice: Double,
    val masterName: String,
    val maxNo: Int,
)
