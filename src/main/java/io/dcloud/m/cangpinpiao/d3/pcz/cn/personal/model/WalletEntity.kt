/*
 * Read-only wallet summary: balance, service charge, certificate count, and count and money totals
 * for first, master commodity, circulate-in and circulate-out orders, plus nullable order and
 * wallet log lists.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model

data class WalletEntity(
    val certificateNumber: Int,
    val circulateIntoOrderMoney: Double,
    val circulateIntoOrderNumber: Int,
    val circulateOutOrderMoney: Double,
    val circulateOutOrderNumber: Int,
    val firstOrderMoney: Double,
    val firstOrderNumber: Int,
    val masterCommodityOrderMoney: Double,
    val masterCommodityOrderNumber: Int,
    val money: Double,
    val orderLog: List<OrderLog>?,
    val serviceCharge: Double,
    val walletLog: List<WalletLog>?
)
