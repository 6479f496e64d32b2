package io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model

/**
 * An award article of a master.
 */
data class AwardsArticleInfo(
    val prizeId: Int,
    val title: String,
    val source: String,//信息来源
    val imagePath: String
)
