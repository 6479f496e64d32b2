package io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model

/**
 * 钱包账单
 */

class MoneyBillsInfo(
    var flow: Int,
    var orderType: Int,
    var payTime: String,
    var payWay: Int,
    var realityTotalPrice: Double
)
