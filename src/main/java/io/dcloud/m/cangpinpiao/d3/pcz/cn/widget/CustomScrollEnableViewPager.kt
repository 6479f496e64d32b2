/*
 * ViewPager whose swipe paging can be switched off, while setCurrentItem still changes pages.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.widget

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.viewpager.widget.ViewPager

/**
 * 可关闭左右滑动的 ViewPager；关闭后只能通过代码切换页面
 */
class CustomScrollEnableViewPager @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ViewPager(context, attrs) {
    /**
     * Starts on, so a plain instance pages like any ViewPager.
     */
    private var scrollable = true

    fun setScrollable(scrollable: Boolean) {
        this.scrollable = scrollable
    }

    /**
     * When scrolling is off, neither intercepting nor handling touches lets them pass to the
     * children and parent instead of paging.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        return scrollable && super.onInterceptTouchEvent(ev)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(ev: MotionEvent): Boolean {
        return scrollable && super.onTouchEvent(ev)
    }
}
