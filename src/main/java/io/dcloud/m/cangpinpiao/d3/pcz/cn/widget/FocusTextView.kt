/*
 * Reports focus at all times so marquee scrolling keeps running even while another view holds the
 * real focus.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.widget

import android.content.Context
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatTextView

/**
 * 单个 TextView 保持跑马灯效果
 */
class FocusTextView : AppCompatTextView {
    constructor(context: Context) : super(context) {}
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {}
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {}

    /**
     * Only this query is overridden; actual focus handling is unchanged.
     */
    override fun isFocused(): Boolean {
        return true
    }
}
