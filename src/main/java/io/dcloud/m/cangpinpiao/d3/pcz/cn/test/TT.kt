/*
 * Shows a day, hour, minute and second countdown in four text views. A button click measures the
 * gap between a fixed end time and now with getDistanceTime, which logs it and fills the mDay to
 * mSecond fields, then startRun starts a one-second Timer. Each tick is passed to timeHandler,
 * which steps the fields down through computeTime and redraws them. onDestroy stops the timer and
 * drops queued ticks.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.test

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.view.View
import android.widget.Button
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentActivity

import io.dcloud.m.cangpinpiao.d3.pcz.cn.R
import io.dcloud.m.cangpinpiao.d3.pcz.cn.utils.LogUtil

import java.util.Timer
import java.util.TimerTask

import m.util.toDateMills
import m.widget.ext.click

class TT : AppCompatActivity() {
    private var countDown: RelativeLayout? = null
    private var mDays_Tv: TextView? = null
    private var mHours_Tv: TextView? = null
    private var mMinutes_Tv: TextView? = null
    private var mSeconds_Tv: TextView? = null
    private var mTimer: Timer? = null
    /**
     * Countdown state shared by three methods: getDistanceTime seeds it, computeTime steps it down
     * and timeHandler displays it.
     */
    private var mDay: Long = 0
    private var mHour: Long = 0
    private var mMin: Long = 0
    private var mSecond: Long = 0


    /**
     * Built with no Looper argument, so it binds to the main thread that creates the activity;
     * Timer ticks run on the Timer's own thread and are sent here so the views change on the main
     * thread.
     */
    private val timeHandler = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            when (msg.what) {
                1 -> {
                    computeTime()
                    mDays_Tv!!.text = "" + mDay.toString()+""
                    mHours_Tv!!.text = getTv(mHour)
                    mMinutes_Tv!!.text = getTv(mMin)
                    mSeconds_Tv!!.text = getTv(mSecond)
                    // This check runs after the redraw, so the all-zero values are shown before
                    // the timer stops.
                    if (mSecond == 0L && mDay == 0L && mHour == 0L && mMin == 0L) {
                        mTimer!!.cancel()
                    }
                }
            }
        }
    }

    private fun getTv(l: Long): String {
        // Pads to two digits: 7 becomes "07", while 12 stays "12".
        return if (l >= 10) "" + l.toString() else "0" + l
    }


    override  fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.test_main)
        mTimer = Timer()
        countDown=findViewById<View>(R.id.countdown_layout) as RelativeLayout
        mDays_Tv=findViewById<View>(R.id.days_tv) as TextView
        mHours_Tv=findViewById<View>(R.id.hours_tv) as TextView
        mMinutes_Tv=findViewById<View>(R.id.minutes_tv) as TextView
        mSeconds_Tv=findViewById<View>(R.id.seconds_tv) as TextView

        val startButton=findViewById<Button>(R.id.aa)
        val saleEndTime = "2019-12-22 20:00:00"
        startButton.click {
            val endMillis = saleEndTime.toDateMills()
            val currentTimeMillis = System.currentTimeMillis()
            LogUtil.i("tts",getDistanceTime(endMillis, currentTimeMillis))
            startRun()
        }
    }

    /**
     * Argument order does not matter because the absolute gap is used; besides returning text, it
     * overwrites mDay to mSecond, and startRun's countdown continues from those values.
     */
    fun getDistanceTime(time1: Long, time2: Long): String {
        var diff: Long
        if (time1 < time2) {
            diff = time2 - time1
        } else {
            diff = time1 - time2
        }
        // Each unit subtracts the larger units already counted: a diff of 90061000 ms gives 1 day,
        // 25-24=1 hour, 1501-1440-60=1 minute and 90061-86400-3600-60=1 second.
        mDay = diff / (1000 * 60 * 60 * 24)
        mHour = diff / (1000 * 60 * 60) - mDay * 24
        mMin = diff / (1000 * 60) - mDay * 24 * 60 - mHour * 60
        mSecond = (diff / 1000 - mDay * 24 * 60 * 60 - mHour * 60 * 60 - mMin * 60)
        // Leading zero units are dropped but inner ones are kept: 61000 ms yields 1分钟1秒.
        return when {
              mDay != 0L ->mDay.toString() + "天"+mHour+"小时"+mMin+"分钟"+mSecond+"秒"
            mHour != 0L -> mHour .toString() + "小时"+mMin+"分钟"+mSecond+"秒"
            mMin != 0L -> mMin  .toString() + "分钟"+mSecond+"秒"
            mSecond != 0L -> mSecond .toString() + "秒"
            else -> "0秒"
        }
    }
    private fun startRun() {
        val task = object : TimerTask() {
            override fun run() {
                val message = Message.obtain()
                message.what = 1
                timeHandler.sendMessage(message)
            }
        }
        // A cancelled Timer cannot be scheduled again, so a new one is made; cancelling the old
        // one keeps repeat clicks from stacking ticks.
        mTimer?.cancel()
        mTimer = Timer()
        mTimer!!.schedule(task, 0, 1000.toLong())
    }

    override fun onDestroy() {
        mTimer?.cancel()
        // Clearing queued messages keeps a tick that was already posted from updating views after
        // destroy.
        timeHandler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    /**
     * Borrows like a clock: 1 day 0:00:00 steps to 0 days 23:59:59, and going below zero clamps
     * every field to 0.
     */
    private fun computeTime() {
        mSecond--
        if (mSecond < 0) {
            mMin--
            mSecond = 59
            if (mMin < 0) {
                mMin = 59
                mHour--
                if (mHour < 0) {
                    mHour = 23
                    mDay--
                    if (mDay < 0) {
                        mDay = 0
                        mHour = 0
                        mMin = 0
                        mSecond = 0
                    }
                }
            }
        }
    }

    companion object {
        fun launch(activity: FragmentActivity) {
            activity.startActivity(Intent(activity, TT::class.java))
        }
    }

}
