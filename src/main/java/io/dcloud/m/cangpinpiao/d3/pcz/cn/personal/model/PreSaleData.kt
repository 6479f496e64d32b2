/*
 * Carries one presale listing: commodity and master details, presale begin and end times kept as
 * strings, and image dimensions.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model

import io.dcloud.m.cangpinpiao.d3.pcz.cn.main.model.BaseInfo

/**
 * Extends BaseInfo typed with itself; only imgWidth and imgHeight may be null, and the generated
 * equals and copy cover these constructor fields.
 */
data class PreSaleData(
    val commodityId: Int,
    val commodityName: String,
    val masterCommodityPic: String,
    val masterId: Int,
    val masterName: String,
    val masterPic: String,
    val presellBeginTime: String,
    val presellEndTime: String,
    val saleStatus: Int, // 销售状态
    val size: String,
    val texture: String,
    val kind2Name: String,
    val imgWidth: String?,
    val imgHeight: String?

) : BaseInfo<PreSaleData>() {

}
