/*
 * Shows a bottom popup that steps through five hint panels from popup_guide_layout one at a time,
 * swapping panel visibility on each button tap. The last button closes the popup, and the popup's
 * dismissal is passed on to the Call given at construction.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.main.popup

import android.content.Context
import android.view.View
import io.dcloud.m.cangpinpiao.d3.pcz.cn.R
import io.dcloud.m.cangpinpiao.d3.pcz.cn.widget.BottomPopupViewBottomHeight
import kotlinx.android.synthetic.main.popup_guide_layout.view.*
import org.jetbrains.anko.sdk27.coroutines.onClick

/**
 * 新手引导，点击“下一步”依次切换各步骤的提示，最后一步关闭弹窗
 */
class GuidePagePopup(context: Context, var dismiss: GuidePagePopup.Call) :
    BottomPopupViewBottomHeight(context) {

    override fun onCreate() {
        super.onCreate()
        // Only the first panel is made visible here. The later panels are made visible only by the
        // taps below, so their starting state comes from the layout.
        this.first_publish_guide_layout.visibility = View.VISIBLE

        // The steps are chained in the order next, next2, next1, next3, next4, not in the order of
        // their number suffixes. Each tap hides the current panel before showing the next one.
        next.onClick {
            first_publish_guide_layout.visibility = View.GONE
            calculation_guide_layout.visibility = View.VISIBLE
        }
        next2.onClick {
            calculation_guide_layout.visibility = View.GONE
            ic_master_tips_layout.visibility = View.VISIBLE
        }
        next1.onClick {
            ic_master_tips_layout.visibility = View.GONE
            ic_find_tips_layout.visibility = View.VISIBLE
        }
        next3.onClick {
            ic_find_tips_layout.visibility = View.GONE
            ic_my_tips_layout.visibility = View.VISIBLE
        }

        // The final step closes the popup, which leads to onDismiss and the callback.
        next4.onClick {
            dismiss()
        }
    }

    override fun onDismiss() {
        super.onDismiss()
        // This tells the caller the guide was closed, whatever led to the dismissal.
        dismiss?.dismiss()
    }

    interface Call {
        fun dismiss()
    }

    override fun getImplLayoutId(): Int {
        return R.layout.popup_guide_layout
    }
}
