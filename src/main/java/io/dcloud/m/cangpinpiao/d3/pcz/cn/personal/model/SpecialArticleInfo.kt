package io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model

/**
 * A column article.
 */
data class SpecialArticleInfo(
    val id: Int,
    val name: String,
    val coverImg: String,
    val issueTime: String,
    val readAmountStr: String,
    val commentAmount: Int
)
