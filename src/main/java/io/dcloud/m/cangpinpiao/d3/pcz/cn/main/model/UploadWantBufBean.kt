/*
 * Groups a read-only commodity list with power and totalNum integers.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.main.model

data class UploadWantBufBean(
    val commodityList: List<Commodity>,
    val power: Int,
    val totalNum: Int
)
