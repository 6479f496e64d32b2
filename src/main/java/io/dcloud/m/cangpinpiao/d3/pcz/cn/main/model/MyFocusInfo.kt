package io.dcloud.m.cangpinpiao.d3.pcz.cn.main.model

/**
 * A collectible ticket that the user follows.
 */
data class MyFocusInfo(
    val id: Int,
    val name: String,
    val masterName: String,
    val pictureUrl: String?,
    val price: Double,
    val putawayStatus: Int,
    val tag1: String?,
    val tag2: String?
)
