package io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model

/**
 * A want-to-buy request the user posted in the circulation hall.
 */
data class MyPostBuyInfo(
    val applyId: Int,
    val circulateCode: String,
    val status: Int,
    val commodityName: String,
    val commodityCode: String,
    val commodityNo: String,
    val commodityPic: String?,
    val commodityPrice: Double,
    val masterName: String,
    val totalNum: Int,//求购数量
    val buyNum: Int//已购入数量
)
