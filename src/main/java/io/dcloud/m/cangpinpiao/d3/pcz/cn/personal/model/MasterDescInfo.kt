/*
 * Holds an introduction and id with lists of commodity entries and article entries, each typed by
 * a nested data class below.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model

data class MasterDescInfo(
    val introduce: String,
    val id: Int,
    val commodityCatalogList: MutableList<CommodityInfo>,
    val randomPrizeList: MutableList<ArticleInfo>,
) {
    data class CommodityInfo(
        val picUrl: String,
        val price: Double,
        val name: String,
        val id: Int,
    )

    data class ArticleInfo(
        val imagePath: String,
        val title: String,
        val createTime: String,
        val prizeId: Int,
        val readAmount: Int,
    )
}
