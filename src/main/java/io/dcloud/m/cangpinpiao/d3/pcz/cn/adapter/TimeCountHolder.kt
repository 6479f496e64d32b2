/*
 * Adds one mutable CountDownTimer slot to BaseViewHolder; it starts null, and the holder itself
 * never starts or cancels it.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.adapter

import android.os.CountDownTimer
import android.view.View

import com.chad.library.adapter.base.BaseViewHolder

/**
 * Row holder of the lists that count down to a sale's end: the row's running timer stays with the
 * holder, so a rebind can cancel the timer of the item the row showed before.
 */
class TimeCountHolder(view: View) : BaseViewHolder(view) {
    var countDownTimer: CountDownTimer? = null
}
