/*
 * Holds one page of plan records as plain immutable data: paging counters and flags wrap a list of
 * nested entries, with no logic or checks.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.entity

data class PickPlanModel(
    val current: Int,
    val firstPage: Boolean,
    val lastPage: Boolean,
    val list: List<X>,
    val pages: Int,
    val size: Int,
    val total: Int
) {
    /**
     * Each entry stores its prices and counts as given; no field here is computed from another.
     */
    data class X(
        val content: String,
        val createTime: String,
        val minPrice: Double,
        val number: Int,
        val packId: Int,
        val planId: Int,
        val planName: String,
        val buyNumber: Int,
        val planPic: String,
        val planSize: String,
        val price: Double,
        val totalPrice: Double,
        val sort: Double,
        val status: Int
    )
}
