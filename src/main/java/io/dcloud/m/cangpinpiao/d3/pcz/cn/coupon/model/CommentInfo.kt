package io.dcloud.m.cangpinpiao.d3.pcz.cn.coupon.model

/**
 * One purchased item awaiting a comment. The defaults give Gson a no-arg constructor, so picUrls
 * starts as an empty list that the screen fills with picked pictures.
 */
data class CommentInfo(
    val snapshotId: Int = 0,
    var start: Int = 0,//评分
    var commentText: String? = null,//评价内容
    val picUrls: MutableList<String> = mutableListOf()//本地图片路径
)
