/*
 * Immutable value of an integer id and title; equality compares both.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model

data class NoticeNewsData(
    val id: Int,
    val title: String
)
