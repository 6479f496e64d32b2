/*
 * Immutable news search record in which the time and type are kept as plain strings.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.main.model

data class SearchInformationV4Info(
    val newsId: Int,
    val readAmount: Int,
    val newsImg: String,
    val newsTitle: String,
    val newsType: String,
    val time: String
) : BaseInfo<SearchInformationV4Info>()
