package io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model

/**
 * A picture introducing a master; the width and height keep its aspect ratio in the list.
 */
data class MasterDescPicInfo(
    val introduceId: Int,
    val title: String,
    val picture: String,
    val imgWidth: Int,
    val imgHeight: Int
)
