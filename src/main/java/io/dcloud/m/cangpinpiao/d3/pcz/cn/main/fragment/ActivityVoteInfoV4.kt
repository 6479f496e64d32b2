/*
 * Holds one page of vote entries with paging counters; each entry has optional start and end times
 * and a status code.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.main.fragment

class ActivityVoteInfoV4(
    val current: Int,
    val firstPage: Boolean,
    val lastPage: Boolean,
    var list: List<Data>,
    val pages: Int,
    val size: Int,
    val total: Int
) {
    data class Data(
        var endTime: String?,
        var startTime: String?,
        var status: Int,
        var voteId: Long,
        var voteImg: String,
        var voteName: String
    )
}
