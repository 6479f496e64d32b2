package io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model

/**
 * A points-shop order in a list.
 */
data class ScoreOrderInfo(
    val id: Int,
    val integralCommodityName: String,
    val imageUrlList: List<String>?,
    val timeCreate: String,
    val totalPrice: Int,
    val exchangeCount: Int,
    val status: Int
)
