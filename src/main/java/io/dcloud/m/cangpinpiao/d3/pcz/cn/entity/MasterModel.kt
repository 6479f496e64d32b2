/*
 * Holds the same properties as MasetRemomCulate plus a levelName string; every property is
 * non-null, so constructing one needs all fifteen values.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.entity

data class MasterModel(
    val averagePrice: Double,
    val circulateId: Int,
    val commodityId: Int,
    val commodityName: String,
    val createTime: String,
    val imageUrl: String,
    val levelName: String,
    val masterId: Int,
    val masterName: String,
    val minPrice: Double,
    val rate: Double,
    val recentPrice: Double,
    val status: Int,
    val topPrice: Double,
    val type: Int
)
