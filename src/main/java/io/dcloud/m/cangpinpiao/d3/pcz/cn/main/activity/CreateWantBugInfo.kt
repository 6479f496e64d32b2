/*
 * Groups a list of Commodity entries with two integer values, power and totalNum.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.main.activity

data class CreateWantBugInfo(
    val commodityList: List<Commodity>,
    val power: Int,
    val totalNum: Int
)
