package io.dcloud.m.cangpinpiao.d3.pcz.cn.entity

/**
 * 详情
 */
data class PublishDetailsModel2(
    val applyId: Int,
    val commodityCode: String,
    val commodityId: Int,
    val commodityName: String,
    val commodityNo: String,
    val commodityPic: String,
    val commodityPrice: Double,
    val detailId: Int,
    val masterId: Int,
    val masterName: String,
    val number: Int,
    val produceName: String,
    val produceUseId: Int,
    val size: String,
    val texture: String
)
