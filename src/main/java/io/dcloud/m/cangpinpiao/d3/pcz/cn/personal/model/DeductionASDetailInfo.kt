/*
 * Holds one deduction after-sale request's detail: the order item, the reason and amount, evidence
 * pictures, return logistics and the service address. The returned deduction tickets are listed
 * separately.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model

/**
 * Detail of one deduction after-sale request, with the deduction tickets it returns.
 */
data class DeductionASDetailInfo(
    val afterSaleCode: String,
    val afterSaleType: Int,//1退货退款 3退差价
    val afterReason: Int,//1七天无理由 其他质量问题
    val afterSalePrice: Double,
    val afterSaleTime: String,
    val status: Int,
    val orderCode: String,
    val shopName: String,
    val commodityName: String,
    val commodityPic: String?,
    val number: Int,
    val price: Double,
    val remark: String,
    val picList: List<String>,
    val logisticsCode: String,
    val serviceAddress: String,
    val afterSaleDetailList: List<AfterSaleDetailBean>?
) {
    /**
     * One returned deduction ticket, identified by its own number and priced individually.
     */
    data class AfterSaleDetailBean(
        val commodityName: String,
        val commodityNo: String,
        val commodityPic: String?,
        val commodityPrice: Double
    )
}
