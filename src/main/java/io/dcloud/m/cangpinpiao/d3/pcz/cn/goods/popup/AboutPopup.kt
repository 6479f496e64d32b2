/*
 * Centered popup that inflates popup_about and dismisses itself when its close image is tapped.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.goods.popup

import android.content.Context
import android.widget.ImageView

import com.lxj.xpopup.core.CenterPopupView

import io.dcloud.m.cangpinpiao.d3.pcz.cn.R

import m.widget.ext.click

class AboutPopup(context: Context) : CenterPopupView(context) {
    override fun onCreate() {
        super.onCreate()
        val closeImage: ImageView = findViewById(R.id.close_iamge)
        closeImage.click {
            dismiss()
        }
    }

    override fun onShow() {
        super.onShow()
    }

    /**
     * CenterPopupView inflates this layout, so it must contain close_iamge for onCreate to find
     * it.
     */
    override fun getImplLayoutId(): Int {
        return R.layout.popup_about
    }
}
