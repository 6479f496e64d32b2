/*
 * e always uses the fixed tag while i takes the caller's tag; null messages print as the text
 * null.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.utils

import android.util.Log

/**
 * 日志输出，未指定 tag 时使用统一的 tag
 */
object LogUtil {
    private const val TAG = "ticket"

    fun e(msg: String?) {
        Log.e(TAG, msg ?: "null")
    }

    fun i(tag: String, msg: String?) {
        Log.i(tag, msg ?: "null")
    }
}
