package io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model

/**
 * A points-shop exchange order.
 */
data class ConvertOrderInfo(
    val id: Int,
    val orderCode: String,
    val status: Int,//1处理中 其他已完成
    val integralCommodityName: String,
    val imageUrlList: List<String>,
    val unitPrice: Int,//积分单价
    val exchangeCount: Int,
    val totalPrice: Int,
    val deliverPrice: Double,
    val timeCreate: String,
    val userNickName: String,
    val userPhoneMobile: String,
    val userAddress: String,
    val deliveryTime: String,
    val deliveryCode: String?,
    val deliveryCompany: String,
    val deliveryNumber: String
)
