/*
 * Wraps one page of deposit detail rows in a response envelope of code, message and timestamps;
 * each row carries a charge time, commodity id and number, and an integer consign status.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.main.model

data class DetailsDepositInfo(
    val code: String,
    val createTime: String,
    val data: Data,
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

    data class X(
        val chargeTime: String,
        val commodityId: Int,
        val commodityNo: String,
        val consignDetailStatus: Int
    )
}
