package io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model

/**
 * A news article about a master.
 */
data class MasterDescNewsInfo(
    val id: Int,
    val name: String,
    val coverImg: String?,
    val issueTime: String,//yyyy-MM-dd HH:mm:ss
    val readAmountStr: String
)
