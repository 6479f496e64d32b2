/*
 * An immutable holder for one good's detail page. Its nested types carry the gallery pictures and
 * the buyer comments, and recommend2Commodity reuses the list model FineGoodInfo. The nullable
 * fields (subtitle, theme, tags, reasons and logo) may be missing and need checking before
 * display.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.coupon.model

/**
 * Detail of one fine (deduction) good, with its pictures, recent buyers' comments and two
 * recommended goods.
 */
data class FineGoodDetailInfo(
    val commodityId: Int,
    val commodityName: String,
    val subtitle: String?,
    val theme: String?,
    val tag1: String?,
    val tag2: String?,
    val picUrl: String,
    val picList: List<PicListBean>,
    val recommendedReason1: String?,
    val recommendedReason2: String?,
    val recommendedReason3: String?,
    val isActivityCommodity: Boolean,//是否为活动商品
    val activityEndTime: String,//yyyy-MM-dd HH:mm:ss
    val costPrice: Double,//活动价
    val price: Double,
    val isVoucher: Int,
    val voucherPrice: Double,
    val voucherNumber: Int,
    val voucherRatio: Double,
    val isShow: Int,//1显示已售数量
    val saleNumber: Int,
    val saleStatus: Int,//2下架
    val inventoryNumber: Int,
    val kind1Name: String,
    val kind2Name: String,
    val masterId: Int,
    val masterShopId: Int,
    val masterShopName: String,
    val shopLogo: String?,
    val detailType: Int,
    val templateType: Int,
    val isMasterCommoditySubscribe: Boolean,//是否已关注商品
    val isSubscribe: Boolean,//是否已关注大师馆
    val commentCount: Int,
    val commentList: List<CommentListBean>,
    val recommend2Commodity: List<FineGoodInfo>
) {
    /**
     * One gallery picture, given only by its URL.
     */
    data class PicListBean(val pictureUrl: String)

    /**
     * One buyer comment: nickName and logoPath may be null, and score is a Float so it can hold
     * fractional ratings.
     */
    data class CommentListBean(
        val userCode: String,
        val nickName: String?,
        val logoPath: String?,
        val createTime: String,
        val score: Float
    )
}
