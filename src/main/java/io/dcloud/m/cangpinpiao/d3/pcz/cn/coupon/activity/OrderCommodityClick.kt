/*
 * Click handler that opens FineGoodDetailActivity for one commodity snapshot, passing that
 * snapshot's commodityId as the "ID" extra.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.coupon.activity

import android.view.View

import io.dcloud.m.cangpinpiao.d3.pcz.cn.coupon.model.DeductionOrderDetailInfo

import org.jetbrains.anko.startActivity

class OrderCommodityClick(private val bean: DeductionOrderDetailInfo.MasterCommoditySnapshotBean,
                          private val activity: DeductionOrderDetailActivity)
    : (View) -> Unit {
    override fun invoke(it: View) {
        activity.startActivity<FineGoodDetailActivity>("ID" to bean.commodityId)
    }
}
