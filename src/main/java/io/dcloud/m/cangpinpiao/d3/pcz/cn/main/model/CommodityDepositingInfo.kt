/*
 * One page of CommodityDepositingItemInfo entries with its paging counters and first/last-page
 * flags.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.main.model

data class CommodityDepositingInfo(
    val current: Int,
    val firstPage: Boolean,
    val lastPage: Boolean,
    val list: List<CommodityDepositingItemInfo>,
    val pages: Int,
    val size: Int,
    val total: Int
)
