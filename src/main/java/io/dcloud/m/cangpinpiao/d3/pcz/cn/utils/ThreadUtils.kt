/*
 * Gives one shared main-looper Handler, created when the object is first used. runOnMainThread
 * queues the runnable on it.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.utils

import android.os.Handler
import android.os.Looper

/**
 * 线程工具类
 */
object ThreadUtils {
    val handler: Handler

    fun runOnMainThread(runnable: Runnable) {
        handler?.post(runnable)
    }

    init {
        handler = Handler(Looper.getMainLooper())
    }
}
