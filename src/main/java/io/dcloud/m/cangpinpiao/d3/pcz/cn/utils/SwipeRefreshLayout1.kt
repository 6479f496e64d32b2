/*
 * Swipe-refresh layout that returns false from dispatchTouchEvent. Neither it nor its children
 * receive any touch, and the gesture is reported as unhandled to the parent.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.utils

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

class SwipeRefreshLayout1 : SwipeRefreshLayout {
    constructor(context: Context) : super(context) {}
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {}

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        return false // 屏蔽所有触摸事件
    }
}
