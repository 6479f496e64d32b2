package io.dcloud.m.cangpinpiao.d3.pcz.cn.main.model

/**
 * A news item recommended below a news detail.
 */
data class NewsRecommendInfo(
    val id: Int,
    val type: Int,//1公告 2资讯 3行业 其他活动
    val title: String,
    val name: String,//发布者
    val issuetime: String?,
    val imageNewsImageList: List<NewsDetailInfo.ImageNewsImageListBean>?
)
