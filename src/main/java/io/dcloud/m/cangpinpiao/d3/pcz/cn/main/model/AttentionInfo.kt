/*
 * Immutable counts, count strings and two flags, where prizeName and prizeUrl are the only fields
 * that may be null.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.main.model

data class AttentionInfo(
        val commentAmount: Int,
        val commentAmountStr: String,
        val fansAmountStr: String,
        val isPop: Boolean,
        val isGain: Boolean,
        val prizeName: String?,
        val prizeUrl: String?
)
