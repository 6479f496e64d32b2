/*
 * Models one page of published entries, where paging counters sit beside a list of PublishData,
 * each PublishData holds Commodity items, and each Commodity lists ApplyNoDetail records.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model

class MyPublishEntity(
    var current: Int,
    var firstPage: Boolean,
    var lastPage: Boolean,
    var list: List<PublishData>,
    var pages: Int,
    var size: Int,
    var total: Int
) {
    /**
     * status is the only nullable field in this class, so readers must handle a missing value.
     */
    data class PublishData(
        var applyId: Int,
        var commodityList: List<Commodity>,
        var expireTime: String,
        var power: Int,
        var status: Int?,
        var totalNum: Int,
        var circulateCode: String,
        var totalPrice: Double,
        var sellerNumber: Int,
        var type: Int,
        var userId: Int
    )

    /**
     * Most text fields here are nullable, but size and texture are not.
     */
    data class Commodity(
        var applyId: Int?,
        var applyNoDetails: List<ApplyNoDetail>,
        var commodityCode: String?,
        var commodityId: Int,
        var commodityName: String?,
        var commodityNo: String?,
        var commodityPic: String?,
        var commodityPrice: Double,
        var detailId: Int,
        var masterId: Int,
        var masterName: String?,
        var number: Int,
        var produceName: String?,
        var produceUseId: Int,
        var size: String,
        var texture: String
    )

    /**
     * commodityNo and detailId repeat fields of the same name on Commodity.
     */
    data class ApplyNoDetail(
        var commodityNo: String,
        var commodityNoId: Int,
        var detailId: Int,
        var storageId: Int
    )
}
