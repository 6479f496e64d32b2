/*
 * Holds one page of MyDepositInfo records along with a status code, message and paging counters.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model

class MyDepositListInfo(
    var code: Int,
    var msg: String,
    var current: Int,
    var firstPage: Boolean,
    var lastPage: Boolean,
    var pages: Int,
    var size: Int,
    var total: Int,
    var list: List<MyDepositInfo>
)
