/*
 * Holds two read-only string properties with constant initial values.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.entity

class CommodityDetailModel {
    val commodityExplain = ""
    val commodityNo = ""
}
