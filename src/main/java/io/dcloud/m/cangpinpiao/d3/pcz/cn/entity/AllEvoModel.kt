/*
 * Holds one page of a paged comment listing. The paging fields current, pages, size and total sit
 * beside the list of X entries.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.entity

data class AllEvoModel(
    val current: Int,
    val firstPage: Boolean,
    val lastPage: Boolean,
    val list: List<X>,
    val pages: Int,
    val size: Int,
    val total: Int
) {
    /**
     * One comment, with its text, pictures, score, author nickname and snapshotId.
     */
    data class X(
        val commentId: Int,
        val commodityNoList: List<String>,
        val content: String,
        val createTime: String,
        val logoPath: String,
        val nickName: String,
        val pics: List<String>,
        val score: Int,
        val snapshotId: Int
    )
}
