/*
 * Immutable commodity search record whose equality and copy come from its data-class fields.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.main.model

data class SearchCommodityV4Info(
    val id: Int,
    val sellNum: Int,
    val image: String,
    val masterName: String,
    val name: String
) : BaseInfo<SearchCommodityV4Info>()
