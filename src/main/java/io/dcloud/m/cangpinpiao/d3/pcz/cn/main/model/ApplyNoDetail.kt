/*
 * Wraps a single commodityNo string in a data class, which gives it value equality and copy.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.main.model

data class ApplyNoDetail(
    val commodityNo: String
)
