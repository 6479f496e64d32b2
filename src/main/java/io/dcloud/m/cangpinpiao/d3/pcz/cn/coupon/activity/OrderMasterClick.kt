/*
 * Click handler that opens NewMasterDetailActivity for the order's master, passing info.masterId
 * as "MASTER_ID" and a fixed "TYPE" of 2.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.coupon.activity

import android.view.View

import io.dcloud.m.cangpinpiao.d3.pcz.cn.coupon.model.DeductionOrderDetailInfo
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.activity.NewMasterDetailActivity

import org.jetbrains.anko.startActivity

class OrderMasterClick(private val info: DeductionOrderDetailInfo
                       , private val activity: DeductionOrderDetailActivity)
    : (View)->Unit {
    override fun invoke(p1: View) {
        activity.startActivity<NewMasterDetailActivity>(
            "MASTER_ID" to info.masterId
            , "TYPE" to 2)

    }
}
