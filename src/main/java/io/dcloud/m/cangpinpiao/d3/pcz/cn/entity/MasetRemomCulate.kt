/*
 * Immutable record of a commodity's identifiers, name, image and price figures; as a data class it
 * derives equals, hashCode, copy and toString from all fourteen properties.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.entity

data class MasetRemomCulate(
    val averagePrice: Double,
    val circulateId: Int,
    val commodityId: Int,
    val commodityName: String,
    val createTime: String,
    val imageUrl: String,
    val masterId: Int,
    val masterName: String,
    val minPrice: Double,
    val rate: Double,
    val recentPrice: Double,
    val status: Int,
    val topPrice: Double,
    val type: Int
)
