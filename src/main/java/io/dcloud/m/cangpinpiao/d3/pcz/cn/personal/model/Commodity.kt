/*
 * Holds a commodity's id, its list of numbers and an optional price string.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model

data class Commodity(
    var commodityId: String,//商品id
    var commodityNo: List<String>,
    var commodityPrice: String?,//商品价格
)
