/*
 * Holds a commodity's circulation details: price figures, a subscription flag, a trade count and
 * two nested lists of circulation records and notices. All three types are data classes with no
 * logic, so equals, hashCode, copy and toString compare and copy every constructor property.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.entity

data class CirculateDetailsModelX2(
    val averagePrice: Double,
    val circulateRecordDTOList: List<CirculateRecordDTO>,
    val commodityName: String,
    val imageUrl: String,
    val masterId: Int,
    val masterImg: String,
    val masterLevel: String,
    val masterName: String,
    val levelName: String,
    val minPrice: Double,
    val isSubscribe: Boolean,
    val tradeNum: String,
    val noticeNewsList: List<NoticeNews>,
    val rate: Double,
    val recentPrice: Double,
    val firstPrice: Double,
    val topPrice: Double,
) {
    /**
     * Nested without inner, so a record holds no reference to the enclosing model and can be built
     * alone.
     */
    data class CirculateRecordDTO(
        val averagePrice: Double,
        val circulateId: Int,
        val commodityId: Int,
        val commodityName: String,
        val createTime: String,
        val imageUrl: String,
        val masterId: Int,
        val masterName: String,
        val levelName: String,
        val minPrice: Double,
        val rate: Double,
        val recentPrice: Double,
        val status: Int,
        val topPrice: Double,
        val type: Int
    )

    /**
     * Four properties here are var, so changing one after storing an instance in a hash set or map
     * changes its hashCode and can make it unfindable.
     */
    data class NoticeNews(
        val content: String,
        var name: String,
        val id: Int,
        var imageUrl: String,
        var masterName: String,
        val timeRelease: String,
        var title: String,
        val type: Int,
    )
}
