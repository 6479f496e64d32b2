/*
 * One page of user comments, each with text, score, author details and picture URLs, plus paging
 * metadata.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.coupon.model

data class EvaluationInfo(
    val current: Int,
    val firstPage: Boolean,
    val lastPage: Boolean,
    val list: List<X>,
    val pages: Int,
    val size: Int,
    val total: Int
) {
    /**
     * As a data class, equality compares all nine fields, including the pics list.
     */
    data class X(
        val commentId: Int,
        val content: String,
        val createTime: String,
        val logoPath: String,
        val nickName: String,
        val pics: List<String>,
        val score: Int,
        val userCode: String,
        val userId: Int
    )
}
