package io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model

import java.io.Serializable

/**
 * A first-issue order (plain or big-customer) with its commodities.
 */
data class OrderDetailInfo(
    val orderId: Int,
    val orderCode: String,
    val orderStatus: Int,
    val takeType: Int,//1快递 其他寄存
    val payWay: Int,//1微信 2支付宝
    val payTime: String,
    val createTime: String,
    val number: Int,
    val totalNumber: Int,
    val commodityPrice: Double,
    val deliverPrice: Double,
    val discount: Double,
    val planPrice: Double,
    val totalPrice: Double,
    val realityTotalPrice: Double,
    val planName: String,
    val produceName: String,
    val receiptName: String?,
    val receiptPhone: String,
    val receiptAddress: String,
    val remak: String,
    val deliveryCode: String,
    val deliveryCompany: String?,
    val deliveryNumber: String,
    val deliveryTime: String,
    val invoiceId: Int,
    val invoiceType: Int,//1个人 2企业
    val invoiceCompanyName: String,
    val invoiceCode: String,
    val invoiceContent: String,
    val orderCommodity: List<OrderCommodityBean>
) {
    /** One commodity of the order; passed to the after-sale screen as a Serializable extra. */
    data class OrderCommodityBean(
        val snapshotId: Int,
        val commodityId: Int,
        val commodityName: String,
        val commodityCode: String,
        val commodityNo: String,
        val commodityPic: String?,
        val masterName: String,
        val produceName: String,
        val number: Int,
        val sellPrice: Double,
        val isAfterSaleBtn: Boolean,//是否显示申请售后
        val cartId: Int?
    ) : Serializable
}
