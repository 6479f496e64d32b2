/*
 * Holds one information record as an immutable data class, with its image entries nested inside.
 * Equality and copy cover every constructor field. The class passes itself as the type argument to
 * InformationBaseEntity.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.main.model

/**
 * Only imageNewsImageList and timeRelease may be null. timeActivityBegin and timeActivityEnd are
 * typed Any, so readers must cast them before use.
 */
data class InformationV4Info(
    val tab: Int,
    val adDesc: String,
    val adName: String,
    val adOrNews: Int,
    val adSort: Int,
    val adStatus: Int,
    val adType: Int,
    val adUsagePos: Int,
    val adviceSort: Int,
    val commodityCode: String,
    val imageNewsImageList: List<ImageNewsImage>?,
    val index: Int,
    val issuetime: String,
    val lastUpdateUser: String,
    val linkToMasterArticle: Int,
    val masterJingpingCode: String,
    val name: String,
    val totalReadCountStr: String,
    val readBase: Int,
    val readedCount: Int,
    val status: Int,
    val timeActivityBegin: Any,
    val timeActivityEnd: Any,
    val timeCreate: String,
    val timeOffline: String,
    val timeOnline: String,
    val timeRelease: String?,
    val timeUpdate: String,
    val title: String,
    val topMost: Int,
    val type: Int,
    val userLastUpdate: String,
    val videoUrl: String
) : InformationBaseEntity<InformationV4Info>() {
    /**
     * Each image entry carries its own id, its URL and a noticeNewsId.
     */
    data class ImageNewsImage(
        val id: Int,
        val imageUrl: String,
        val noticeNewsId: Int
    )
}
