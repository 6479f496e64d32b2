package io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model

/**
 * A first-issue ticket on sale, coming up or sold.
 */
data class FirstPublishInfo(
    val commodityId: Int,
    val commodityName: String,
    val commodityPic: String?,
    val commodityPrice: String,
    val masterName: String,
    val masterPic: String,
    val authMessage: String,
    val tag1: String?,
    val tag2: String?,
    val saleBeginTime: String,
    val saleEndTime: String,//yyyy-MM-dd HH:mm:ss
    val saleNumber: Int,
    val soldNumber: Int
)
