/*
 * Countdown that rewrites the deduction rule text view of the given FineGoodDetailActivity on
 * every tick, and once more with a zeroed time when it ends.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.coupon.activity

import android.os.CountDownTimer
import android.widget.TextView

import com.drabetor.bimuyu.utils.Utils

import io.dcloud.m.cangpinpiao.d3.pcz.cn.R

class DeductionCountDownTimer(
    private val timeCount: Long, millisInFuture: Long,
    countDownInterval: Long, private val activity: FineGoodDetailActivity
) : CountDownTimer(millisInFuture, countDownInterval) {

    /**
     * The view is looked up again on each tick, and Utils.millisToStringShort formats the
     * remaining milliseconds after the limited-time prefix.
     */
    override fun onTick(millisUntilFinished: Long) {
        activity.findViewById<TextView>(R.id.tv_deduction_rule).text =
            "限时  " + Utils.millisToStringShort(millisUntilFinished)
    }

    override fun onFinish() {
        activity.findViewById<TextView>(R.id.tv_deduction_rule).text = "限时 00：00：00"
    }
}
