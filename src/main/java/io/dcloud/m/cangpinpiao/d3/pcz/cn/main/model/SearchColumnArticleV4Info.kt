/*
 * Immutable column article search record that holds the read count both as an Int and as a string.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.main.model

data class SearchColumnArticleV4Info(
    val id: Int,
    val coverImg: String,
    val issueTime: String,
    val name: String,
    val readAmount: Int,
    val readAmountStr: String
) : BaseInfo<SearchColumnArticleV4Info>()
