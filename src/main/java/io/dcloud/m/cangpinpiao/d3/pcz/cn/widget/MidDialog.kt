/*
 * Shows a dialog built from a given layout resource, spanning the full screen width, as tall as
 * its content, centred, and closed by tapping outside; the window is resized in onCreate after the
 * content is set.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.widget

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.WindowManager
import androidx.annotation.LayoutRes
import io.dcloud.m.cangpinpiao.d3.pcz.cn.R

class MidDialog(context: Context, themeResId: Int, @param:LayoutRes
private val layoutRes: Int) : Dialog(context, themeResId) {

    /**
     * Uses the MyDialog style when no theme is given.
     */
    constructor(context: Context, @LayoutRes layoutRes: Int) : this(context, R.style.MyDialog, layoutRes)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(layoutRes)
        with(window!!) {
            // Clearing the decor padding lets the MATCH_PARENT width reach the screen edges.
            decorView.setPadding(0, 0, 0, 0)
            val attributes = attributes
            attributes.width = WindowManager.LayoutParams.MATCH_PARENT //设置宽度
            attributes.height = WindowManager.LayoutParams.WRAP_CONTENT //设置高度
            attributes.gravity = Gravity.CENTER
            setAttributes(attributes)
        }
        setCanceledOnTouchOutside(true)
    }
}
