/*
 * Holds a news item's title, publisher, release time and optional list of images, each image
 * wrapping one URL.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.main.model

/**
 * One news item; the first image serves as the share cover.
 */
data class NewsDetailInfo(
    val id: Int,
    val title: String,
    val name: String,//发布者
    val timeRelease: String,
    val imageNewsImageList: List<ImageNewsImageListBean>?
) {
    data class ImageNewsImageListBean(val imageUrl: String)
}
