/*
 * Holds one page of want-to-buy commodity entries together with its paging counters and
 * first/last-page flags.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.main.model

data class CommodityWantBuyList(
    val current: Int,
    val firstPage: Boolean,
    val lastPage: Boolean,
    val list: List<CommodityWantBuy>,
    val pages: Int,
    val size: Int,
    val total: Int
)
