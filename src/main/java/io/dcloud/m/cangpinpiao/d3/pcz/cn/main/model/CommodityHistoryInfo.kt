/*
 * Models a paged response: an envelope with code and message wraps a Data page whose paging fields
 * accompany X entries, each holding a commodity's price, rate and trade time.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.main.model

data class CommodityHistoryInfo(val code: String, val createTime: String, val data: Data, val msg: String, val timestamp: String) {
    data class Data(val current: Int, val firstPage: Boolean, val lastPage: Boolean, val list: List<X>, val pages: Int, val size: Int, val total: Int, val type: Int)
    data class X(val commodityId: Int, val commodityName: String, val commodityNo: String, val commodityPrice: Double, val rate: Double, val tradeTime: String, val type: Int)
}
