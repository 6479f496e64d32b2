/*
 * Counts down on a TextView, showing whole seconds and blocking clicks until the timer ends, then
 * restoring the button text.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.utils

import android.os.CountDownTimer
import android.widget.TextView

class CountDownTimerUtil(
    private val mTextView: TextView, millisInFuture: Long,
    countDownInterval: Long
) :
    CountDownTimer(millisInFuture, countDownInterval) {

    override fun onTick(millisUntilFinished: Long) {
        mTextView.setClickable(false) //设置不能点击

        // Integer division truncates, so 59,500 ms left shows 59秒.
        mTextView.setText((millisUntilFinished / 1000).toString() + "秒")//设置倒计时时间

    }

    override fun onFinish() {
        mTextView.setText("获取验证码") //设置文案内容

        mTextView.setClickable(true) //重新获得点击

    }
}
