/*
 * Holds the fields one commodity search-result row needs.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.adapter

data class SearchGoodInfo(
    var commodityId: Int,
    var commodityName: String,
    var commodityPicture: String,
    var masterName: String
)
