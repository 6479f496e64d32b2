/*
 * Immutable data class wrapping one string field, with value-based equality and copy.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.entity

data class W(val commodityExplain:String)
