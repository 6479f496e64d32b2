package io.dcloud.m.cangpinpiao.d3.pcz.cn.main.model

/**
 * A master that the user follows.
 */
data class FocusedMasterInfo(
    val id: Int,
    val name: String,
    val masterImg: String?,
    val levelName: String,
    val cppClassifyNameStr: String
)
