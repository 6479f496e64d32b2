/*
 * Immutable commodity record with a list of ApplyNoDetail entries; only commodityNo and
 * commodityPrice may be null.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.main.model

data class Commodity(
        val applyNoDetails: List<ApplyNoDetail>,
        val commodityId: Int,
        val commodityName: String,
        val commodityNo: String?,
        val commodityPic: String,
        val commodityPrice: String?,
        val number: Int
)
