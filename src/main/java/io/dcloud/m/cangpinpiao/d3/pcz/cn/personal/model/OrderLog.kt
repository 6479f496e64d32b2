/*
 * Immutable record of one order payment log entry, with identifiers and times kept as strings and
 * status, category, pay way and type as integer codes.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model

/**
 * Monetary fields are Double, so sums and comparisons carry binary floating-point rounding.
 */
data class OrderLog(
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
