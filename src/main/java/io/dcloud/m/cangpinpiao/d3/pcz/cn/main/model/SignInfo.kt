/*
 * Holds one page of check-in records: paging counters and flags, plus the records in list.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.main.model

data class SignInfo(
    val current: Int,
    val firstPage: Boolean,
    val lastPage: Boolean,
    val list: List<Data>,
    val pages: Int,
    val size: Int,
    val total: Int
) {
    /**
     * Nested, so code outside this file names it SignInfo.Data; each field is non-null.
     */
    data class Data(
        val activityId: Int,
        val dayNoClockIn: Int,
        val id: Int,
        val timeClockIn: String,
        val timeCreate: String,
        val userCode: String,
        val userGetDraw: Int,
        val userId: Int,
        val userNickName: String,
        val userPhoneMobile: String
    )
}
