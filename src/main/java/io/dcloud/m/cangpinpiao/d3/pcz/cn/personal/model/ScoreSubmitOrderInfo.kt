package io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model

/**
 * 订单信息
 */
data class ScoreSubmitOrderInfo(
    val integralCommodityExchangeId: Int,
    val orderCode: String
)
