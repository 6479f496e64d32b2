/*
 * One page of cart entries with paging metadata: current page, page count, size, total and
 * first/last flags.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.coupon.model

class CrecitCommodityInfo(
    val current: Int,
    val firstPage: Boolean,
    val lastPage: Boolean,
    val list: List<X>,
    val pages: Int,
    val size: Int,
    val total: Int
) {
    /**
     * setCount defaults to 1 and, like count, is a var that can change in place; every other field
     * is read-only.
     */
    data class X(
        var setCount: Int = 1,
        val cartId: Int,
        val commodityId: Int,
        val commodityName: String,
        var count: Int,
        val createTime: String,
        val masterShopId: Int,
        val masterShopName: String,
        val pictureUrl: String,
        val price: Double,
        val status: Int,
        val userId: Int
    )
}
