/*
 * Click handler that flips the master hall follow flag, shows loading, and calls focusMasterHall
 * with the new flag and the product's masterShopId.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.coupon.activity

import android.view.View

import io.dcloud.m.cangpinpiao.d3.pcz.cn.coupon.model.FineGoodDetailInfo

/**
 * 关注大师馆
 */
class ToggleMasterHallFocusAction(
    val info: FineGoodDetailInfo,
    private val activity: FineGoodDetailActivity
) : Function1<View, Unit> {
    override fun invoke(p1: View) {
        activity.mIsMasterHallFocus = !activity.mIsMasterHallFocus
        activity.showSubLoading()
        activity.focusMasterHall(activity.mIsMasterHallFocus, info.masterShopId)
    }

}
