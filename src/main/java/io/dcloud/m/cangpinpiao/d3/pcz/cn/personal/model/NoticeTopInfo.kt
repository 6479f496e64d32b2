/*
 * Bundles the three lists shown at the top of the notice page.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model

/**
 * Head of the notice page: pinned notices, hot tickets and the latest deals.
 */
data class NoticeTopInfo(
    val topMostInfoList: List<TopMostInfoListBean>,
    val hotCommodityList: List<HotCommodityListBean>,
    val dealList: List<DealListBean>
) {
    data class TopMostInfoListBean(
        val infoId: Int,
        val infoTitle: String,
        val infoReleaseUser: String,
        val infoReleaseTime: String,
        val noticeNewsType: Int//1公告 2资讯 3行业
    )

    /**
     * A hot ticket, identified by commodityId, with the names the list shows.
     */
    data class HotCommodityListBean(val commodityId: Int, val commodityName: String, val masterName: String)

    /**
     * Has the same fields as a hot ticket but comes from the latest deals.
     */
    data class DealListBean(val commodityId: Int, val commodityName: String, val masterName: String)
}
