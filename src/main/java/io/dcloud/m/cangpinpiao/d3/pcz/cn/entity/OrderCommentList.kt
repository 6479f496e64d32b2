/*
 * Immutable record of one order comment; pics is List<Any>, so the type of its elements is not
 * checked.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.entity

data class OrderCommentList(
    val commentId: Int,
    val commodityNoList: List<Int>,
    val content: String,
    val createTime: String,
    val pics: List<Any>,
    val score: Int,
    val nickName: String,
    val logoPath: String,
    val snapshotId: Int
)
