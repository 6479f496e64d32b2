/*
 * Immutable tree of master articles and notice news, built as nested data classes whose non-null
 * fields get generated equals, hashCode and copy.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.entity

data class MasterZXModel(
    val masterArticleList: List<MasterArticle>,
    val noticeNewsList: List<NoticeNews>
) {
    data class MasterArticle(
        val content: String,
        val id: Int,
        val kind: String,
        val masterId: Int,
        val name: String,
        val status: Int,
        val updateTime: String
    )

    /**
     * Each notice carries its own image list, which adds a third level below the two top-level
     * lists.
     */
    data class NoticeNews(
        val content: String,
        val id: Int,
        val imageNewsImageList: List<ImageNewsImage>,
        val name: String,
        val topMost: Int
    ) {
        data class ImageNewsImage(
            val id: Int,
            val imageUrl: String,
            val noticeNewsId: Int
        )
    }
}
