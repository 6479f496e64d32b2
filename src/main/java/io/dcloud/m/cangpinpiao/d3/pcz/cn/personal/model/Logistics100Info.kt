package io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model

/**
 * A delivery's tracking steps; data is null when the carrier has none and message says why.
 */
data class Logistics100Info(val data: MutableList<LogisticsInfo>?, val message: String)
