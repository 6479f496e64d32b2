package io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model

/**
 * 商品编号信息
 */
data class SourceNumInfo(
    var commodityNumber: String,
    var commodityNumberId: Int
)
