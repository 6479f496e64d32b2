/*
 * Shows a full-width, vertically centered upgrade prompt whose two buttons pass the dialog itself
 * to a Callback. onCreate sets the layout, sizes the window and then calls initView to wire the
 * buttons. Outside taps and the back key do not close it, and neither button dismisses it
 * directly, so closing it is left to the callback's code.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.widget

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.WindowManager
import android.widget.TextView
import io.dcloud.m.cangpinpiao.d3.pcz.cn.R
import org.jetbrains.anko.sdk27.coroutines.onClick

/**
 * 升级app
 */
class UpdateDialog(
    context: Context,
    val callback: Callback
) : Dialog(context, R.style.MyDialog) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_update)
        // Clearing the decor view's padding keeps the MATCH_PARENT width set below from being
        // inset by padding.
        window!!.decorView.setPadding(0, 0, 0, 0)
        val attributes = window!!.attributes
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT
        attributes.gravity = Gravity.CENTER
        // The attributes object is assigned back so the window applies the changed width, height
        // and gravity.
        window!!.attributes = attributes
        setCanceledOnTouchOutside(false)
        initView()
    }

    private fun initView() {
        val tvCancel = findViewById<TextView>(R.id.tv_cancel)
        // The dialog is handed to the callback so the caller decides whether and when to dismiss
        // it.
        tvCancel.onClick { callback.onCancel(this@UpdateDialog) }
        val tvConfirm = findViewById<TextView>(R.id.tv_confirm)
        tvConfirm.onClick { callback.onUpdate(this@UpdateDialog) }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Consuming the back key stops it from cancelling the dialog; every other key goes to the
        // default handling.
        if (event.keyCode == KeyEvent.KEYCODE_BACK) {
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    interface Callback {
        /**
         * 立即升级
         */
        fun onUpdate(dialog: UpdateDialog)

        fun onCancel(dialog: UpdateDialog)
    }
}
