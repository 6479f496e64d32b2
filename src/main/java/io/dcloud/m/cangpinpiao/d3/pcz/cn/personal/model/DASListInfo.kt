package io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model

/**
 * One deduction after-sale request in a list.
 */
data class DASListInfo(
    val afterSaleId: Int,
    val afterSaleCode: String,
    val afterSaleType: Int,//1退货退款 其他退差价
    val afterSalePrice: Double,
    val afterSaleTime: String,
    val status: Int,
    val orderCode: String,
    val shopName: String,
    val commodityName: String,
    val commodityPic: String?,
    val number: Int,
    val price: Double
)
