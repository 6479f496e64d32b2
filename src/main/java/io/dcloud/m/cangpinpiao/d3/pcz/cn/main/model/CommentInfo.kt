/*
 * Immutable value type holding a comment amount, its string form, two flags and optional prize
 * fields.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.main.model

data class CommentInfo(
    val commentAmount: String,
    val commentAmountStr: String,
    val isPop: Boolean,
    val isGain: Boolean,
    val prizeName: String?,
    val prizeUrl: String?
)
