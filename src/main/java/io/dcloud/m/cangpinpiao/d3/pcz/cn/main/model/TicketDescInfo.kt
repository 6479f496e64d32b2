/*
 * Collects everything a ticket's description page shows: the ticket itself, which may be null, its
 * master, optional articles by that master, and recommended tickets. isHasCirculate tells whether
 * the ticket has circulation.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.main.model

/**
 * A ticket's description page: the ticket, its master, the master's articles and recommended
 * tickets.
 */
data class TicketDescInfo(
    val catalog: CatalogBean?,
    val masterUser: MasterUserBean,
    val masterArticles: List<MasterArticlesBean>?,
    val catalogs: List<CatalogsBean>,
    val isHasCirculate: Boolean//是否有流通
) {
    /**
     * The ticket's catalogue entry; numberBeginScope and numberEndScope hold the first and last
     * numbers of its range as text.
     */
    data class CatalogBean(
        val name: String,
        val pictureUrl: String?,
        val saleStatus: Int,//0即将上架 1在售 其他停售
        val kind1Name: String,
        val kind2Name: String,
        val commodityCode: String,
        val numberBeginScope: String,
        val numberEndScope: String,
        val texture: String,
        val size: String,
        val price: Double
    )

    /**
     * The master behind the ticket; introduce is their introduction text.
     */
    data class MasterUserBean(
        val id: Int,
        val name: String,
        val masterImg: String?,
        val cppClassify2Name: String,
        val levelName: String,
        val introduce: String
    )

    /**
     * An article by the master, listed with its cover and issue time.
     */
    data class MasterArticlesBean(
        val id: Int,
        val name: String,
        val coverImg: String?,
        val issueTime: String
    )

    /** A recommended ticket. */
    data class CatalogsBean(val id: Int, val pictureUrl: String?)
}
