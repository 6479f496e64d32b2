/*
 * One commodity trade record holding the buy and sell prices, profit, ratio and creation time, all
 * mutable.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model

class CirculateBillDTOInfo constructor(
    var createTime: String,
    var commodityName: String,
    var commodityNo: String,
    var buyPrice: Double,
    var sellPrice: Double,
    var profit: Double,
    var ratio: Double
)
