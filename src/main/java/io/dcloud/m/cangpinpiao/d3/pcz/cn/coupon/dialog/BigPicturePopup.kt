/*
 * Shows one image from the given url, loaded through Global.displayImage, in a bottom popup that
 * closes when its popup_layout container is tapped.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.coupon.dialog

import android.content.Context
import android.widget.LinearLayout

import com.lxj.xpopup.core.BottomPopupView

import io.dcloud.m.cangpinpiao.d3.pcz.cn.R
import io.dcloud.m.cangpinpiao.d3.pcz.cn.global.Global

import m.widget.ext.click

class BigPicturePopup(context: Context,val url: String) : BottomPopupView(context) {
    override fun getImplLayoutId(): Int = R.layout.big_picture_layout
    interface Call {
        fun call(type: Int)
    }

    override fun onCreate() {
        super.onCreate()
        // The image is loaded in onCreate, so the picture view is looked up only once the popup's
        // content exists.
        Global.displayImage(url,findViewById(R.id.picture))
        findViewById<LinearLayout>(R.id.popup_layout).click {
            dismiss();
        }
    }
}
