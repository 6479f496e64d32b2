/*
 * Same wrapper shape, but the list holds TransferInfo.Commodity items.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model

data class UploadGetPriceEntity1(
    var commodityList: MutableList<TransferInfo.Commodity>
)
