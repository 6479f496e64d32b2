/*
 * Immutable data classes for one page of results: paging counters and first and last page flags
 * wrap a list of X records with ids, times, prices and status codes.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.entity

data class CirculateListModel(
    val current: Int,
    val firstPage: Boolean,
    val lastPage: Boolean,
    val list: List<X>,
    val pages: Int,
    val size: Int,
    val total: Int
) {
    /**
     * Data class equality compares all eighteen properties, so two X values with the same applyId
     * but any other differing field are unequal.
     */
    data class X(
        val applyId: Int,
        val circulateCode: String,
        val createTime: String,
        val expireTime: String,
        val commodityPrice: Double,
        val phoneMobile: String,
        val number: String,
        val power: Double,
        val otherNumber: Int,
        val realName: String,
        val commodityId: Int,
        val status: Int,
        val totalNum: Int,
        val totalPrice: Double,
        val type: Int,
        val updateTime: String,
        val userId: Int,
        val commodityNo: String
    )
}
