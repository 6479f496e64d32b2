/*
 * A mutable record of one bill; since it is not a data class, equality is by identity.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model

class CommodityBillsInfo(
    var realityTotalPrice: Double,
    var flow: Int,
    var type: Int,
    var commodityName: String,
    var createTime: String,
    var number: Int
)
