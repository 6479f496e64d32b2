package io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model

/**
 * A first-issue after-sale request, as listed and in detail.
 */
data class FirstAfterSaleInfo(
    val afterSaleId: Int,
    val afterSaleCode: String,
    val afterSaleType: Int,//1退货退款 2仅退款
    val afterSalePrice: Double,
    val afterSaleTime: String,
    val status: Int,
    val orderCode: String,
    val commodityName: String,
    val commodityCode: String,
    val commodityPic: String?,
    val masterName: String,
    val number: Int,
    val price: Double,
    val commodityNoList: List<String>,
    val afterSaleCommodityNoList: List<String>,
    val picList: List<String>,
    val remark: String,
    val logisticsName: String,
    val logisticsCode: String,
    val serviceAddress: String,
    val cartId: Int? // the order's item it is on
)
