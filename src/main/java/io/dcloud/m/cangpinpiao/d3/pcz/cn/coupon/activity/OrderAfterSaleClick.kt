/*
 * Suspend click handler that opens DeductionAfterSaleActivity with the order's first commodity
 * snapshot, shop name, order id, snapshot details and real total price as extras.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.coupon.activity

import android.view.View

import io.dcloud.m.cangpinpiao.d3.pcz.cn.coupon.model.DeductionOrderDetailInfo

import kotlinx.coroutines.CoroutineScope

import org.jetbrains.anko.startActivity

class OrderAfterSaleClick(private val info: DeductionOrderDetailInfo,
                          private val activity: DeductionOrderDetailActivity)
    : suspend CoroutineScope.(View?) -> Unit {
    override suspend fun invoke(scope: CoroutineScope, it: View?) {
        // Only the first snapshot is sent; an empty list throws IndexOutOfBoundsException.
        val bean = info.masterCommoditySnapshot[0]
        // The order id comes from the activity's mMasterOrderId, not from info.
        activity.startActivity<DeductionAfterSaleActivity>(
            "INFO" to bean
            ,"SHOP_NAME" to info.shopName
            ,"ID" to activity.mMasterOrderId
            ,"SNAP_LIST" to info.masterSnapshotDetail
            ,"realityTotalPrice" to info.realityTotalPrice)
    }
}
