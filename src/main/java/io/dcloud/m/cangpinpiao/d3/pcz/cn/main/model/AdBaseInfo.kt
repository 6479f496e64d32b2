/*
 * Open base class of read-only fields with no constructor parameters, so plain Kotlin construction
 * leaves each field at its initializer, and subclasses inherit all of them.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.main.model

open class AdBaseInfo {
    val adDisplayMode: Int = 0
    val columnArticleId: Int = 0
    val commodityCatalogId: Int = 0
    val id: Int = 0
    val masterArticleId: Int = 0
    val masterUserId: Int = 0
    val voteActivityId: Int = 0
    val activityId: String? = ""
    val actionType: String? = ""
    val imageUrl: String? = ""
    val noticeNewsId: String? = ""
}
