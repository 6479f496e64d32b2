/*
 * Describes one apply record with its price entity and a nested list of commodity lines; both are
 * data classes, so they get value-based equals, hashCode, copy and component functions.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model

data class TransferInfo(val applyId: Int,
                             var consignPriceEntity: ConsignPriceEntity,
                             val circulateCode: String,
                             val commodityList: List<Commodity>,
                             val expireTime: String,
                             val nickName: String,
                             val power: Int,
                             val status: Int,
                             val totalNum: Int,
                             val totalPrice: Double,
                             val type: Int,
                             val userId: Int) {

    /**
     * Nested, not inner, so each Commodity holds no reference to an enclosing TransferInfo and can
     * be created on its own.
     */
    data class Commodity(val applyId: Int,
                         val commodityCode: String,
                         val commodityId: Int,
                         val commodityName: String,
                         val commodityNo: String,
                         val commodityPic: String,
                         val commodityPrice: Double,
                         val detailId: Int,
                         val masterId: Int,
                         val masterName: String,
                         val number: Int,
                         val produceName: String,
                         val produceUseId: Int,
                         val size: String,
                         val texture: String)


}
