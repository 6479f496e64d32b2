/*
 * Master search record in which only fansStr and isFollow are mutable, so those two fields can
 * change in place.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.main.model

data class SearchMasterV4Info(
    val cppClassify1: String,
    val cppClassify2: String,
    var fansStr: String,
    val id: Int,
    var isFollow: Boolean,
    val levelName: String,
    val masterImg: String,
    val name: String
) : BaseInfo<SearchMasterV4Info>()
