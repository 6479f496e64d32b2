/*
 * Bottom popup asking whether to keep or cancel an attention. Each button dismisses the popup and
 * reports the choice to the supplied Callback. doAfterDismiss also reports cancelAction once the
 * dismissal finishes.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.main.popup

import android.content.Context
import android.widget.TextView

import com.lxj.xpopup.core.BottomPopupView

import io.dcloud.m.cangpinpiao.d3.pcz.cn.R

import m.widget.ext.click

class CancelAttentionPopup(context: Context,val callback: Callback) : BottomPopupView(context) {
    override fun getImplLayoutId(): Int = R.layout.cancel_attention_dialog
    interface Callback{
        fun cancelAction()
        fun cancelAttention()
    }

    /**
     * This runs after any dismissal, whether from a button or not, so cancelAction reaches the
     * callback on those paths as well.
     */
    override fun doAfterDismiss() {
        super.doAfterDismiss()
        callback.cancelAction()
    }

    override fun onCreate() {
        super.onCreate()
        findViewById<TextView>(R.id.keep_attention).click {
            dismiss()
            callback.cancelAction()
        }
        findViewById<TextView>(R.id.cancel_attention).click {
            dismiss()
            callback.cancelAttention()
        }
    }
}
