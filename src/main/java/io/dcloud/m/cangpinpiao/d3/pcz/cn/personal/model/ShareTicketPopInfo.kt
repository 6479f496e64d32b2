/*
 * Carries popup and win flags with a prize name and URL.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model

data class ShareTicketPopInfo(
    val isPop: Boolean, // 是否弹窗
    val isGain: Boolean, // 是否中奖
    val prizeName: String, // 奖品名
    val prizeUrl: String // 奖品url
)
