package io.dcloud.m.cangpinpiao.d3.pcz.cn.entity

/**
 * commodityPrice is a per-unit Double, not the String used by RecommendListModel, so moving prices
 * between the two needs parsing or formatting.
 */
data class SingleOrderNewModel(
    val applyId: Int, // 入驻申请id
    val commodityCode: String, // 商品进度码
    val commodityId: Int, // 商品 id
    val commodityName: String, // 商品名称
    val commodityNo: String,
    val commodityPic: String, // 商品图片
    val commodityPrice: Double, // 商品单价
    val detailId: Int, // 商品详情 id
    val masterId: Int, // 卖家 id
    val masterName: String, // 卖家名称
    val number: Int, // 商品数量
    val produceName: String, // 厂证名称
    val produceUseId: Int, // 厂证名称id
    val size: String, // 商品尺寸
    val isShow: Boolean,
    val isSelf: Boolean,
    val texture: String // 材质
)
