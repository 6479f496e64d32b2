/*
 * Shows a bottom popup whose text field starts with the given string and reports the field's text
 * to the listener whenever the popup closes. The finish button only dismisses the popup. onDismiss
 * passes the result on, so closing the popup in any way delivers the current text.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.goods.popup

import android.content.Context
import android.widget.EditText

import io.dcloud.m.cangpinpiao.d3.pcz.cn.R
import io.dcloud.m.cangpinpiao.d3.pcz.cn.widget.BottomPopupViewBottomHeight
import io.dcloud.m.cangpinpiao.d3.pcz.cn.widget.CommonShapeButton

class EditTextBottomPopup(context: Context,var string: String,var listener:onDismissListener) : BottomPopupViewBottomHeight(context) {
    interface onDismissListener{
        fun onDismiss(string: String)
    }

    fun getComment(): String {
        return findViewById<EditText>(R.id.et_comment).text.toString()
    }

    override fun getImplLayoutId(): Int = R.layout.edittext_bottom_popup

    override fun onCreate() {
        super.onCreate()
        findViewById<EditText>(R.id.et_comment).setText(string)
    }

    override fun onShow() {
        super.onShow()
        // The click handler is attached each time the popup is shown, replacing the previous one.
        findViewById<CommonShapeButton>(R.id.btn_finish).setOnClickListener {
            dismiss()
        }
    }

    override fun onDismiss() {
        super.onDismiss()
        // The text is read at dismiss time, so the listener gets any edits however the popup was
        // closed.
        listener.onDismiss(getComment())
    }
}
