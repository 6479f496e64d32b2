/*
 * Commodity entry in which only isSelected is mutable, so selection can change in place.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model

data class FirstOrderNoInfo(

    val commodityName: String,

    val commodityNo: String,

    val picUrl: String,

    val snapshotlDetailId: Int,

    val type: Int,

    var isSelected: Boolean
)
