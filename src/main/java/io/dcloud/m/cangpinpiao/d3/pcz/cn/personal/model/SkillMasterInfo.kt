/*
 * Holds one master row; only isSubscribe and fansAmountStr are var, so a follow toggle can update
 * the row in place without rebuilding it.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model

/**
 * A master listed under a skill. isSubscribe and fansAmountStr change when the user follows.
 */
data class SkillMasterInfo(
    val id: Int,
    val name: String,
    val masterImg: String?,
    val levelName: String,
    var isSubscribe: Int,//1已关注
    var fansAmountStr: String?,
    val masterBadge: MutableList<MasterBadge>?
) {
    data class MasterBadge(val medalName: String, val medalUrl: String?, val medalInfo: String)
}
