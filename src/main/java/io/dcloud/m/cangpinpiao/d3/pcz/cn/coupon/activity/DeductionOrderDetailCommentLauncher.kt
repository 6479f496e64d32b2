/*
 * Opens the deduction comment screen for this order's master order id, using request code 0.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.coupon.activity

import org.jetbrains.anko.startActivityForResult

fun DeductionOrderDetailActivity.openDeductionComment() {
    startActivityForResult<DeductionCommentActivity>(0, "ID" to mMasterOrderId)
}
