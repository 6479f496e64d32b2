/*
 * Immutable pairing of a body string with its order code.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.main.model

data class PaymentResult(val body : String,
                         val orderCode : String)
