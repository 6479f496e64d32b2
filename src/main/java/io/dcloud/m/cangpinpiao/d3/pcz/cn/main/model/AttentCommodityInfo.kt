/*
 * Immutable paged result: current page, first and last flags, page count, size and total wrap a
 * list of X rows, each holding price figures, ids, names, status and an image URL.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.main.model

data class AttentCommodityInfo (
    val current: Int,
    val firstPage: Boolean,
    val lastPage: Boolean,
    val list: List<X>,
    val pages: Int,
    val size: Int,
    val total: Int
){
    /**
     * Like its parent, X is a data class, so equality, hashCode and copy cover all of its fields.
     */
    data class X(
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
        val subscribeId: Int,
        val topPrice: Double,
        val type: Int
    )
}
