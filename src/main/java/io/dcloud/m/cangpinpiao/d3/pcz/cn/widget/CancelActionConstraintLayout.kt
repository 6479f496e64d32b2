/*
 * A ConstraintLayout that consumes every touch reaching its own onTouchEvent and every key-down
 * delivered to it. It forwards each key-down to the optional onKey listener.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.widget

import android.content.Context
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.MotionEvent

import androidx.constraintlayout.widget.ConstraintLayout

class CancelActionConstraintLayout:ConstraintLayout {
    constructor(context: Context?) : super(context)
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int)
            : super(context, attrs, defStyleAttr)

    var onKey: OnKey? = null

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        // Always true, so touches that no child handles stop here instead of reaching views
        // behind.
        return true
    }

    override fun dispatchKeyEvent(event: KeyEvent?): Boolean {
        return super.dispatchKeyEvent(event)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        onKey?.keyDown()
        // Reports the key as handled even when onKey is null, so the key-down goes no further.
        return true
    }


    interface OnKey{
        fun keyDown();
    }
}
