/*
 * Holds one page of generic items with its paging counters, plus cart count, profit sum and total
 * count.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model

data class ListInfo<T>(
    var current: Int,
    var firstPage: Boolean,
    var lastPage: Boolean,
    var pages: Int,
    var size: Int,
    var total: Int,
    var list: MutableList<T>,
    var cartsNumber: Int,
    var profitSum: Double,
    var totalCount: Int,
)
