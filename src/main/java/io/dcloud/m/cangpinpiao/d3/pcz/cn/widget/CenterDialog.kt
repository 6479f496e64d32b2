/*
 * A dialog that inflates the given layout and, in onCreate, strips the decor padding. It then
 * sizes the window to full width and content height, centered. A touch outside the window cancels
 * it.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.widget

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.WindowManager

import io.dcloud.m.cangpinpiao.d3.pcz.cn.R

class CenterDialog : Dialog {
    private var mLayoutRes = 0//布局文件
    constructor(context: Context, themeResId: Int, layoutId: Int) : super(context, themeResId) {
        mLayoutRes = layoutId
    }

    /**
     * Uses MyDialogStyleBottom as the default theme.
     */
    constructor(context: Context, layoutId: Int) : this(
        context, R.style.MyDialogStyleBottom, layoutId
    )
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(mLayoutRes)
        // Without clearing the theme's decor padding, MATCH_PARENT width would still leave side
        // insets.
        window!!.decorView.setPadding(0, 0, 0, 0)
        val attributes = window!!.attributes
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT
        attributes.gravity = Gravity.CENTER
        // The attributes are assigned back so the window applies the new size and gravity.
        window!!.attributes = attributes
        setCanceledOnTouchOutside(true)
    }

}
