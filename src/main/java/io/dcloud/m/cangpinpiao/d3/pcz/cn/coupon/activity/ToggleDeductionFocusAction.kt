/*
 * Click handler that flips the activity's deduction subscribe flag, shows loading and sends the
 * flipped value to focusDeduction.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.coupon.activity

import android.view.View

/**
 * 关注抵扣券
 */
class ToggleDeductionFocusAction(private val activity: FineGoodDetailActivity) :
    Function1<View, Unit> {
    override fun invoke(p1: View) {
        activity.mIsSubscribe = !activity.mIsSubscribe
        activity.showSubLoading()
        activity.focusDeduction(activity.mIsSubscribe)
    }
}
