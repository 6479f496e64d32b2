/*
 * Shows a bottom popup that names an activity prize and loads its image. Either of its two buttons
 * closes it.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.main.popup

import android.content.Context
import io.dcloud.m.cangpinpiao.d3.pcz.cn.R
import io.dcloud.m.cangpinpiao.d3.pcz.cn.global.Global
import io.dcloud.m.cangpinpiao.d3.pcz.cn.widget.BottomPopupViewBottomHeight
import kotlinx.android.synthetic.main.master_activity_popup.view.*
import m.widget.ext.click

/**
 * 活动奖品提示，展示奖品名称和图片
 */
class MasterActivityPopup(
    activity: Context,
    val prizeName: String,
    val prizeUrl: String
) : BottomPopupViewBottomHeight(activity) {
    /**
     * This only defers to the base behaviour, so nothing extra happens after dismissal.
     */
    override fun doAfterDismiss() {
        super.doAfterDismiss()
    }

    override fun onCreate() {
        super.onCreate()
        this.close_btn.click {
            dismiss()
        }
        // Like the close button, this only closes the popup; no other action is taken here.
        this.receive_this.click {
            dismiss()
        }

        // For example, if prizeName is X, the title reads 获得“X“.
        this.ticket_name.text = "获得“${prizeName}“"
        Global.displayImage(prizeUrl, this.commodity_img)
    }

    override fun getImplLayoutId(): Int {
        return R.layout.master_activity_popup
    }
}
