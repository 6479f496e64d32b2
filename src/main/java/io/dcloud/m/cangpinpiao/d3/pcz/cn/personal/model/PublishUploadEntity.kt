/*
 * Holds a publish upload payload: a list of commodities plus power and type integers, with each
 * commodity nesting its own number details.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model

/**
 * 拍品发布  上传  model
 * */
class PublishUploadEntity(
    var commodityList: MutableList<Commodity>,
    var power: Int,
    var type: Int
) {
    /**
     * Identifiers, picture and price may be null, while names, code, size and texture may not.
     */
    data class Commodity(
        var applyNoDetails: MutableList<ApplyNoDetail>,
        var commodityCode: String,
        var commodityId: String?,
        var commodityName: String,
        var commodityNo: String?,
        var commodityPic: String?,
        var commodityPrice: String?,
        var masterId: String?,
        var masterName: String,
        var number: Int,
        var produceName: String,
        var produceUseId: String?,
        var size: String,
        var texture: String
    )

    /**
     * buyPrice is a Double, while Commodity's commodityPrice is a String.
     */
    data class ApplyNoDetail(
        var commodityNo: String,
        var storageId: String?,
        var buyPrice: Double
    )
}
