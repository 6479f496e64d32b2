/*
 * Holds one logistics tracking entry: a context text and two time strings.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model

data class LogisticsInfo(
    var ftime: String,
    var context: String,
    var time: String
)
