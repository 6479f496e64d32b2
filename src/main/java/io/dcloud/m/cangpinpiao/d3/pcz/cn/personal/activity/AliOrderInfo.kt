/*
 * Holds one order record's fields as read-only values; as a data class it gets field-based equals,
 * hashCode, toString and copy.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.activity

data class AliOrderInfo(
        val code: String,
        val createTime: String,
        val logId: Int,
        val outTradeNo: String,
        val payStatus: Int,
        val payWay: Int,
        val serviceCharge: Double,
        val transactionAmount: Double,
        val type: Int,
        val userId: Int
)
