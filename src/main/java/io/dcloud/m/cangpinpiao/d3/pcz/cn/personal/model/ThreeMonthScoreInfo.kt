package io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model

/**
 * One points change of the last three months.
 */
data class ThreeMonthScoreInfo(
    val type: Int,
    val integral: Int,
    val detail: String,
    val createTime: String
)
