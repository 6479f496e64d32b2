/*
 * Groups the three result lists of one keyword search; each list is non-null as declared.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.main.model

import io.dcloud.m.cangpinpiao.d3.pcz.cn.adapter.SearchGoodInfo

/**
 * One keyword search: matching masters, goods and news.
 */
data class SearchInfo(
    val masterList: List<MasterListBean>,
    val commodityList: List<SearchGoodInfo>,
    val newsList: List<SearchNewsInfo>
) {
    /**
     * A matched master as shown in the search results.
     */
    data class MasterListBean(
        val masterId: Int,
        val masterName: String,
        val masterImg: String?,
        val masterKind: String,//大师类别
        val level: String
    )
}
