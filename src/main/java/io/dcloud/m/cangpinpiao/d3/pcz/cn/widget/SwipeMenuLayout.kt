/*
 * Horizontal row that slides left by scrolling its own content to reveal the views after the
 * first, snapping fully open or shut on release.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewConfiguration
import android.widget.LinearLayout
import kotlin.math.abs

/**
 * 左滑露出右侧菜单的横向行：第一个子 View 为内容，其后的子 View 为菜单
 */
class SwipeMenuLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {
    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    private var downX = 0f

    init {
        orientation = HORIZONTAL
    }

    /**
     * Total width of the menu views, 0 before layout.
     */
    private val menuWidth: Int
        get() = (1 until childCount).sumOf { getChildAt(it).width }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        if (ev.action == MotionEvent.ACTION_DOWN) downX = ev.x
        // Only a horizontal move beyond the touch slop is taken from the children, so taps still
        // reach them.
        return ev.action == MotionEvent.ACTION_MOVE && abs(ev.x - downX) > touchSlop
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            // Offset is the leftward distance since the press, clamped to 0..menuWidth: press at
            // 300, finger at 220 with a 160 px menu gives 80, and releasing there closes since 80
            // is not past half.
            MotionEvent.ACTION_MOVE -> scrollTo((downX - event.x).toInt().coerceIn(0, menuWidth), 0)
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> if (scrollX > menuWidth / 2) scrollTo(menuWidth, 0) else quickClose()
        }
        return true
    }

    /**
     * 立即收起菜单
     */
    fun quickClose() {
        scrollTo(0, 0)
    }
}
