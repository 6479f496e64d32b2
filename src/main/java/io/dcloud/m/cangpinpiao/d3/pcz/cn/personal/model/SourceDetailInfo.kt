/*
 * Carries one ticket's provenance record; the circulation list holds one entry per purchase, each
 * naming the buyer and the purchase time.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model

/**
 * The provenance of a ticket: its data and every purchase it went through.
 */
data class SourceDetailInfo(
    val commodityName: String,
    val commodityCode: String,
    val commodityNumber: String,
    val coverImageUrl: String?,
    val masterName: String,
    val produceName: String,
    val timeFirstBatchPutaway: String,//yyyy-MM-dd HH:mm:ss
    val commodityCirculateList: List<CommodityCirculateListBean>
) {
    /**
     * One purchase: who bought the ticket and when.
     */
    data class CommodityCirculateListBean(val userName: String, val timeBuy: String)
}
