/*
 * Click handler that opens NewMasterDetailActivity for the product's master. It passes the master
 * ID under MASTER_ID and the fixed value 3 under TYPE.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.coupon.activity

import android.view.View

import io.dcloud.m.cangpinpiao.d3.pcz.cn.coupon.model.FineGoodDetailInfo
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.activity.NewMasterDetailActivity

import org.jetbrains.anko.internals.AnkoInternals

/**
 * 跳转大师馆
 */
class NavigateToMasterDetailAction(
    val info: FineGoodDetailInfo,
    private val activity: FineGoodDetailActivity
) : Function1<View, Unit> {
    override fun invoke(p1: View) {
        // Anko turns each pair into an intent extra on the launched activity.
        AnkoInternals.internalStartActivity(
            activity,
            NewMasterDetailActivity::class.java,
            arrayOf<Pair<String, Any?>>(
                Pair("MASTER_ID", info.masterId),
                Pair("TYPE", 3)
            )
        )
    }

}
