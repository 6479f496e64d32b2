package io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model

/**
 * An article by a master; content is HTML.
 */
data class MasterArticleInfo(
    val name: String,
    val issueTime: String,
    val content: String,
    val coverImg: String
)
