/*
 * Bottom popup that shows the popup_add_ticket layout and wires only its close image, which
 * dismisses the popup.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.goods.popup

import android.content.Context
import android.widget.ImageView

import com.lxj.xpopup.core.BottomPopupView

import io.dcloud.m.cangpinpiao.d3.pcz.cn.R

import m.widget.ext.click

class AddTicketPopup(context: Context) : BottomPopupView(context) {
    override fun getImplLayoutId(): Int {
        return R.layout.popup_add_ticket
    }
    private var PAY_TAG = 1

    override fun onCreate() {
        super.onCreate()
        // The close image is the only control this class itself connects to dismissal.
        findViewById<ImageView>(R.id.close_iamge).click {
            dismiss()
        }
    }
}
