package io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model

/**
 * A user's comment on a master's work.
 */
data class MasterADCommentInfo(
    val nickName: String,
    val avatar: String?,
    val content: String,
    val createTime: String
)
