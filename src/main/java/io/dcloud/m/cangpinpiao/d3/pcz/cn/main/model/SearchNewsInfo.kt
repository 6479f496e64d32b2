/*
 * Holds one news search result; every field is mutable and non-null.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.main.model

data class SearchNewsInfo(var author: String, var newsId: Int, var newsImg: String, var newsTitle: String, var newsType: Int, var time: String)
