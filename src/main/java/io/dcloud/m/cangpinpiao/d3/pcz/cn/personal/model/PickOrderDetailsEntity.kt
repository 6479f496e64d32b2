/*
 * Holds one picking order's details as a data class: identifiers, status code, prices, payment,
 * buyer, receipt and delivery fields, plus a list of ProductCodeList entries. Every property is a
 * var, and only commodityPic, payTime, payWay and remark accept null.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model

/**
 * Generated equals, hashCode and copy use every constructor property, so changing any var after
 * putting an instance in a hash set or map makes it unfindable there.
 */
data class PickOrderDetailsEntity(
    var pickingOrderId: Int,
    var commodityPic: String?,
    var pickingCode: String,
    var pickingStatus: Int,
    var name: String,
    var commodityCode: String,
    var number: Int,
    var masterName: String,
    var storagePrice: Double,
    var planPrice: Double,
    var totalPrice: Double,
    var planName: String,
    var createTime: String,
    var payTime: String?,
    var payWay: String?,
    var remark: String?,
    var commodityNos: String,
    var nickName: String,
    var realName: String,
    var phoneMobile: String,
    var receiptName: String,
    var receiptPhone: String,
    var deliveryCompany: String,
    var deliveryNumber: String,
    var deliveryCode: String,
    var address: String,
    var produceName: String,
    var producePhone: String,
    var pickingOrderDetails: List<ProductCodeList>
)
