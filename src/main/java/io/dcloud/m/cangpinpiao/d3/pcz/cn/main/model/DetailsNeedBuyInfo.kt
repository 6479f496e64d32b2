/*
 * Holds one page of purchase entries inside the same status envelope shape, with code and msg
 * beside one Data page.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.main.model

data class DetailsNeedBuyInfo(
    val code: String,
    val createTime: String,
    val `data`: Data,
    val msg: String,
    val timestamp: String
) {
    data class Data(
        val current: Int,
        val firstPage: Boolean,
        val lastPage: Boolean,
        val list: List<X>,
        val pages: Int,
        val size: Int,
        val total: Int
    )

    /**
     * Each entry links a commodity to its price, number and power under its own detailId.
     */
    data class X(
        val commodityId: Int,
        val commodityNo: String,
        val commodityPrice: Double,
        val detailId: Int,
        val createTime: String,
        val number: Int,
        val power: Int
    )
}
