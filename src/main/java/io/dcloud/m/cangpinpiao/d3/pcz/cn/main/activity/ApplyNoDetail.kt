/*
 * Holds a single commodity number as an immutable data value.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.main.activity

data class ApplyNoDetail(
        val commodityNo: String
)
