package io.dcloud.m.cangpinpiao.d3.pcz.cn.coupon.model

import java.io.Serializable

/**
 * A deduction (voucher) order with its goods and the deduction tickets spent on it.
 */
data class DeductionOrderDetailInfo(
    val masterOrderId: Int,
    val orderCode: String,
    val orderStatus: Int,//1待付款 2待发货 3待收货 4待评价 5已完成 6已取消 7售后
    val isAfterFlag: Boolean,//可否申请售后
    val isEvaluateFlag: Boolean,//可否评价
    val masterCommoditySnapshot: List<MasterCommoditySnapshotBean>,
    val masterSnapshotDetail: List<MasterSnapshotDetailBean>,
    val masterId: Int,
    val shopName: String,
    val commodityPrice: Double,
    val mopointPrice: Double,
    val mopointStoragePrice: Double,
    val realityTotalPrice: Double,
    val invoiceType: Int,//0不需要发票 1个人 其他企业
    val payWay: Int,//1微信 2支付宝 其他钱包
    val payTime: String,
    val createTime: String,
    val cycleDate: String,
    val receiptName: String,
    val receiptPhone: String,
    val address: String,
    val remark: String,
    val deliveryCode: String,
    val deliveryCompany: String,
    val deliveryNumber: String
) {
    /** One commodity of the order; passed to the after-sale screen as a Serializable extra. */
    data class MasterCommoditySnapshotBean(
        val snapshotId: Int,
        val commodityId: Int,
        val commodityName: String,
        val commodityPic: String,
        val number: Int,
        val sellPrice: Double,
        val mopointPrice: Double,
        val realityTotalPrice: Double
    ) : Serializable

    /** One deduction ticket spent on the order; isSelected marks it for an after-sale request. */
    data class MasterSnapshotDetailBean(
        val snapshotlDetailId: Int,
        val commodityName: String,
        val commodityNo: String,
        val commodityPic: String,
        val masterPrice: Double,
        var isSelected: Boolean
    ) : Serializable
}
