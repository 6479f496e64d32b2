/*
 * Holds the detail record of one commodity as plain data, with nested types for its numbered items
 * and its pictures. Only isSubscribe can be reassigned after construction, and only masterShopId
 * may be null.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.entity

/**
 * The generated equals, hashCode and copy cover every constructor property, including isSubscribe
 * and the three lists, which are compared element by element.
 */
data class TicketDetailsModel(
    val commodityCode: String,
    val commodityExplain: String,
    val commodityId: Int,
    val commodityKind: String,
    val commodityName: String,
    val commodityNumberList: List<CommodityNumber>,
    val commodityPic: String,
    val commodityPrice: String,
    val masterShopId: String?,
    val commoditySize: String,
    val commodityTexture: String,
    val commodityYieldly: String,
    val deliverId: Int,
    val deliveryBeginTime: String,
    val deliveryEndTime: String,
    val endCommodityNo: Int,
    val kind1Name: String,
    val kind2Name: String,
    val level: String,
    val limitationNumber: Int,
    val isLogin:Int,
    val masterId: Int,
    val masterName: String,
    val orderCommentCount: Int,
    val picList: List<Pic>,
    val orderCommentList:List<OrderCommentList>,//评论列表
    val produceUseId: Int,
    val quotaNumber: Int,
    val saleBeginTime: String,
    val saleEndTime: String,
    val commodityStatus: Int,
    val saleNumber: Int,
    val saleStatus: Int,
    val soldNumber: Int,
    val startCommodityNo: Int,
    val tag1: String,
    val tag2: String,
    var isSubscribe: Boolean
) {
    /**
     * Declared without inner, so an instance keeps no reference to its enclosing model and can be
     * built on its own.
     */
    data class CommodityNumber(
        val catalogId: Int,
        val commodityName: String,
        val id: Int,
        val number: Int,
        val numberCode: String,
        val produceId: Int,
        val putawayId: Int,
        val status: Int,
        val stockLock: Int
    )

    /**
     * isMain and isUpdate are plain Int flags, so any test of them must compare numbers rather
     * than booleans.
     */
    data class Pic(
        val catalogId: Int,
        val isMain: Int,
        val isUpdate: Int,
        val picId: Int,
        val pictureUrl: String
    )
}
