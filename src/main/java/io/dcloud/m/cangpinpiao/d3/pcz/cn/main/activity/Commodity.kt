/*
 * Holds one commodity entry: its id, number, name, picture, price, a count and a list of
 * ApplyNoDetail records.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.main.activity

data class Commodity(
    val applyNoDetails: List<ApplyNoDetail>,
    val commodityId: Int,
    val commodityName: String,
    val commodityNo: String,
    val commodityPic: String,
    val commodityPrice: Double,
    val number: Int
)
