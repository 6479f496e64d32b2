/*
 * Shows a given layout as a dialog pinned to the bottom of the screen, stretched to full width and
 * as tall as its content; touching outside closes it.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.widget

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.WindowManager
import androidx.annotation.LayoutRes
import io.dcloud.m.cangpinpiao.d3.pcz.cn.R

/**
 * 从底部弹出、宽度撑满屏幕的对话框，内容为传入的布局
 */
class BottomDialog(context: Context, themeResId: Int, @param:LayoutRes
private val layoutRes: Int) : Dialog(context, themeResId) {

    /**
     * Without a theme, the bottom dialog style from resources is used.
     */
    constructor(context: Context, @LayoutRes layoutRes: Int) : this(context, R.style.MyDialogStyleBottom, layoutRes)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(layoutRes)
        with(window!!) {
            // Clearing the decor padding lets the MATCH_PARENT width reach the screen edges.
            decorView.setPadding(0, 0, 0, 0)
            val attributes = attributes
            attributes.width = WindowManager.LayoutParams.MATCH_PARENT
            attributes.height = WindowManager.LayoutParams.WRAP_CONTENT
            attributes.gravity = Gravity.BOTTOM
            setAttributes(attributes)
        }
        setCanceledOnTouchOutside(true)
    }
}
