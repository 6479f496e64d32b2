/*
 * Wraps a mutable list of Commodity items as a single body object.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model

data class UploadGetPriceEntity(
    var commodityList: MutableList<Commodity>
)
