package io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model

/**
 * A representative work of a master.
 */
data class MasterRepresentInfo(
    val workId: Int,
    val workName: String,
    val picture: String,
    val priceStr: String,
    val imgWidth: Int,
    val imgHeight: Int
)
