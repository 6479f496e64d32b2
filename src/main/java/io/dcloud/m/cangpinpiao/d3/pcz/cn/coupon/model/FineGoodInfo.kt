package io.dcloud.m.cangpinpiao.d3.pcz.cn.coupon.model

/**
 * One fine (deduction) good in a list. picUrl is shown when set, else commodityPic.
 */
data class FineGoodInfo(
    val commodityId: Int,
    val commodityName: String,
    val picUrl: String,
    val commodityPic: String,
    val imgWidth: Int,
    val imgHeight: Int,
    val size: String,//尺寸
    val texture: String,//材质
    val tag1: String,
    val tag2: String,
    val isActivityCommodity: Boolean,
    val costPrice: Double,
    val price: Double,
    val voucherPrice: Double,
    val voucherNumber: Int,
    val voucherRatio: Double,
    val isShow: Int,
    val saleNumber: Int,
    val masterShopName: String
)
