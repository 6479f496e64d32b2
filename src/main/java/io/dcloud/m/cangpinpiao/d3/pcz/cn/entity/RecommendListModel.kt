/*
 * Holds one recommended commodity's listing fields as a data class, so equality, hashing and copy
 * come from these properties.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.entity

/**
 * Price and sale times stay as unparsed strings, and the counts carry no range checks.
 */
data class RecommendListModel(
    val commodityCode: String,
    val commodityId: Int,
    val commodityName: String,
    val commodityPic: String,
    val commodityPrice: String,
    val masterName: String,
    val quotaNumber: Int,
    val saleBeginTime: String,
    val saleEndTime: String,
    val saleNumber: Int,
    val soldNumber: Int,
    val tag1: String,
    val tag2: String
)
