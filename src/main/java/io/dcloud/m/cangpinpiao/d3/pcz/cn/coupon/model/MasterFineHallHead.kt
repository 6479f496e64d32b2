/*
 * Header data for a master's shop; every field is a mutable var.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.coupon.model

data class MasterFineHallHead(
    var masterImg: String,
    var masterName: String,
    var masterShopName: String,
    var remark: String,
    var masterId: Int
)
