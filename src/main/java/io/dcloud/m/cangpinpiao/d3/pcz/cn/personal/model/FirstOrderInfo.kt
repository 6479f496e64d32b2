/*
 * Represents a first-issue order as listed, with delivery details and its items. isCanNotify is
 * the only field that can change after parsing.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model

/**
 * A first-issue order in the order list. isCanNotify is cleared locally once a reminder is sent.
 */
data class FirstOrderInfo(
    val orderId: Int,
    val orderCode: String,
    val buyCode: String,//大客户订单号
    val isIfBigCustomer: Boolean,
    var isCanNotify: Boolean,//可否提醒发货
    val orderStatus: Int,
    val takeType: Int,//1快递 其他寄存
    val payWay: Int,//1微信 2支付宝
    val totalPrice: Double,
    val styleNumber: Int,
    val totalNumber: Int,
    val deliveryCode: String,
    val deliveryCompany: String,
    val deliveryNumber: String,
    val orders: List<OrdersBean>
) {
    /**
     * One item of the order; commodityNo holds the item's number and sellPrice the price it sold
     * for.
     */
    data class OrdersBean(
        val commodityName: String,
        val commodityCode: String,
        val commodityNo: String,
        val commodityPic: String?,
        val masterName: String,
        val number: Int,
        val sellPrice: Double
    )
}
