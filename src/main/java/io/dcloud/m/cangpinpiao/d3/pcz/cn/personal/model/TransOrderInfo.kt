/*
 * Carries one resale order: header fields such as code, status, buyer and seller ids and price
 * totals, plus the list of tickets it moves.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model

/**
 * A circulation (resale) order with the tickets it moves.
 */
data class TransOrderInfo(
    val circulateId: Int,
    val orderCode: String,
    val orderStatus: Int,
    val buyId: Int,
    val sellerId: Int,
    val totalNum: Int,
    val totalPrice: Double,
    val discount: Double,
    val realityTotalPrice: Double,
    val payWay: Int,
    val payTime: String,
    val createTime: String,
    val remark: String,
    val applyDetails: List<ApplyDetailsBean>
) {
    /**
     * One ticket line of the order, with its code, number, unit price, master name and quantity.
     */
    data class ApplyDetailsBean(
        val commodityId: Int,
        val commodityName: String,
        val commodityCode: String,
        val commodityNo: String,
        val commodityPic: String?,
        val commodityPrice: Double,
        val masterName: String,
        val number: Int
    )
}
