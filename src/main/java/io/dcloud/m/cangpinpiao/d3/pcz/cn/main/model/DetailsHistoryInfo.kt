/*
 * Holds one page of trade records inside a status envelope: code, msg and timestamps sit beside
 * Data, whose list carries one X per trade.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.main.model

data class DetailsHistoryInfo(
    val code: String,
    val createTime: String,
    val `data`: Data,
    val msg: String,
    val timestamp: String
) {
    /**
     * Paging values place this page's list among all total records.
     */
    data class Data(
        val current: Int,
        val firstPage: Boolean,
        val lastPage: Boolean,
        val list: List<X>,
        val pages: Int,
        val size: Int,
        val total: Int
    )

    data class X(
        val commodityId: Int,
        val commodityName: String,
        val commodityNo: String,
        val commodityPrice: Double,
        val rate: Double,
        val tradeTime: String,
        val type: Int
    )
}
