/*
 * Immutable result that holds a code, a message, two time strings and a plain string payload, all
 * non-null.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.main.model

data class UploadWantBuyResult(
    val code: String,
    val createTime: String,
    val `data`: String,
    val msg: String,
    val timestamp: String
)
