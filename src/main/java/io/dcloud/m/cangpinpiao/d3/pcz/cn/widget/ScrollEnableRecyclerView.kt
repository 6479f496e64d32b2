/*
 * A RecyclerView whose own touch scrolling can be switched off through scrollable. When scrollable
 * is false, it neither intercepts nor consumes touches. Events still reach its children, and
 * anything left unconsumed goes back to the parent.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent

import androidx.recyclerview.widget.RecyclerView

class ScrollEnableRecyclerView : RecyclerView {
    var scrollable = true

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)


    override fun onTouchEvent(e: MotionEvent?): Boolean {
        return if (scrollable) {
            super.onTouchEvent(e)
        } else {
            false
        }
    }

    /**
     * Returning false here keeps child item touches working while scrolling is disabled.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        return if (scrollable) {
            super.onInterceptTouchEvent(ev)
        } else {
            false
        }
    }

}
