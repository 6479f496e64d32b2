/*
 * Immutable holders for one page of activity entries: paging counters wrapped around a list of
 * Data items, each of which carries its own list of ImageNewsImage records.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.main.model

/**
 * list is the only var, so the page's entries can be replaced after construction while the paging
 * counters stay fixed.
 */
data class ActivityInfoV4(
    val current: Int,
    val firstPage: Boolean,
    val lastPage: Boolean,
    var list: List<Data>,
    val pages: Int,
    val size: Int,
    val total: Int
) {
    data class Data(
        val content: String,
        val id: Int,
        val imageNewsImageList: List<ImageNewsImage>,
        val index: Int,
        val issuetime: String,
        val linkToMasterArticle: Int,
        val masterArticleId: Int,
        val masterUserId: Int,
        val name: String,
        val totalReadCountStr: String,
        val readedCount: Int,
        val readBase: Int,
        val status: Int,
        val timeActivityBegin: String,
        val timeActivityEnd: String,
        val timeRelease: String,
        val title: String,
        val topMost: Int,
        val type: Int,
        val userLastUpdate: String
    )

    data class ImageNewsImage(
        val id: Int,
        val imageUrl: String,
        val noticeNewsId: Int
    )
}
