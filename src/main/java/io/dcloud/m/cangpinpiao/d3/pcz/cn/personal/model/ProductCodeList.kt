/*
 * Describes one picked commodity line, with its storage location and charges.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model

/**
 * Every property is mutable and non-null; price and storageRate are Doubles.
 */
data class ProductCodeList(var pickingDetailId: Int, var pickingOrderId: Int, var commodityNo: String, var price: Double, var name: String, var commodityCode: String, var storageName: String, var createTime: String, var storageDays: Int, var storageCode: String, var storageRate: Double)
