/*
 * Holds one points-shop item as parsed from a response: its picture list, points price, sales
 * text, count and remark.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model

/**
 * A good of the points shop.
 */
data class ScoreGoodInfo(
    val commodityId: Int,
    val commodityName: String,
    val commodityPicList: List<CommodityPicListBean>,
    val integral: Int,//所需积分
    val saleCountStr: String,
    val number: Int,
    val remark: String
) {
    data class CommodityPicListBean(val picUrl: String)
}
