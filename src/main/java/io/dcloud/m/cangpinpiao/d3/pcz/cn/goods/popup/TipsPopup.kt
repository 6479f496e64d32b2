/*
 * Shows a centered tip dialog whose fee line embeds handler_fee as given and closes on the close
 * image tap.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.goods.popup

import android.content.Context
import android.widget.ImageView
import android.widget.TextView

import com.lxj.xpopup.core.CenterPopupView

import org.jetbrains.anko.sdk27.coroutines.onClick

import io.dcloud.m.cangpinpiao.d3.pcz.cn.R

// 寄存提示弹层
class TipsPopup(val handler_fee:String, context: Context) : CenterPopupView(context) {
    override fun getImplLayoutId(): Int {
        return R.layout.popup_tips
    }

    override fun onCreate() {
        super.onCreate()
        findViewById<TextView>(R.id.handing_fee).apply {
            // For handler_fee "0.5" the line reads "2、寄存将产生仓储费，0.5/张/天".
            text = "2、寄存将产生仓储费，${handler_fee}/张/天"
        }
        findViewById<ImageView>(R.id.close_iamge).apply {
            onClick {
                dismiss()
            }
        }
    }
}
