/*
 * Immutable holder for one payment log row: identifiers, order and trade numbers, status and
 * method codes, times as strings, and amounts as doubles.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model

data class WalletLog(
        val code: String,
        val createTime: String,
        val logId: Int,
        val orderCategory: Int,
        val orderCode: String,
        val outTradeNo: String,
        val payStatus: Int,
        val payTime: String,
        val payWay: Int,
        val realityTotalPrice: Double,
        val serviceCharge: Double,
        val tradeNo: String,
        val transactionAmount: Double,
        val type: Int,
        val userId: Int
)
