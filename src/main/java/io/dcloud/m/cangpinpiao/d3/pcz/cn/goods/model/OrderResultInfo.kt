/*
 * Immutable result holding an order code and a boolean ifZero flag.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.goods.model

data class OrderResultInfo(
    val orderCode: String,
    val ifZero: Boolean
)
