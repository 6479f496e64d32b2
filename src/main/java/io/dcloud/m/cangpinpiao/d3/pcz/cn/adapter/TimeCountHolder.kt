package io.dcloud.m.cangpinpiao.d3.pcz.cn.adapter

import android.os.CountDownTimer
import android.view.View

import com.chad.library.adapter.base.BaseViewHolder

/**
 * Row holder that keeps the countdown timer of the row it shows, so a recycled row can cancel it.
 */
class TimeCountHolder(view: View) : BaseViewHolder(view) {
    var countDownTimer: CountDownTimer? = null
}
