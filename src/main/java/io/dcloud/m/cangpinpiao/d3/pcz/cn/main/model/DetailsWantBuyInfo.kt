/*
 * Holds one page of purchase-request entries plus its paging counters (current page, page count,
 * page size, total, first/last flags).
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.main.model

//求购信息
class DetailsWantBuyInfo(
        val current: Int,
        val firstPage: Boolean,
        val lastPage: Boolean,
        val list: List<X>,
        val pages: Int,
        val size: Int,
        val total: Int
){
    /**
     * One entry: item and detail ids, the offered price as a Double, the quantity, and the
     * creation time kept as a String.
     */
    data class X(
            val applyId: Int,
            val commodityId: Int,
            val commodityNo: String,
            val commodityPrice: Double,
            val createTime: String,
            val detailId: Int,
            val number: Int,
            val power: Int
    )
}
