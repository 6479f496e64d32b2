/*
 * Immutable data classes for a response: a code, message and two time strings wrap one nested Data
 * record of price figures, ids, names and status codes for a single item.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.entity

data class CirculateDetailsModel(
    val data: Data,
    val code: String,
    val createTime: String,
    val msg: String,
    val timestamp: String
) {
    /**
     * Equality and hashCode cover all fifteen properties, and the prices are Double, so comparing
     * them carries floating-point rounding.
     */
    data class Data(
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
}
