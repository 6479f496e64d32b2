/*
 * Immutable record of an item id, its circulation id, and the item, master and shop names.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.main.model

data class InformationTranslationV4Info(
    val commodityId: Int,
    val circulateId: String,
    val commodityName: String,
    val masterName: String,
    val masterShopName: String
)
