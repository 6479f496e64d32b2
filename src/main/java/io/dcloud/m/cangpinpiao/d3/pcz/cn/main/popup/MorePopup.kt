/*
 * Shows a bottom menu of three actions and relays the chosen action to the caller's Call. Every
 * button closes the popup.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.main.popup

import android.content.Context
import io.dcloud.m.cangpinpiao.d3.pcz.cn.R
import io.dcloud.m.cangpinpiao.d3.pcz.cn.widget.BottomPopupViewBottomHeight
import kotlinx.android.synthetic.main.popup_more_layout.view.*
import m.widget.ext.click

/**
 * 更多操作弹窗
 */
class MorePopup(context: Context, var mCall: MorePopup.Call) : BottomPopupViewBottomHeight(context) {
    override fun onCreate() {
        super.onCreate()
        // Each action button asks for dismissal first and then calls the matching Call method.
        identify.click {
            dismiss()
            mCall.workIdentify()
        }
        common_problem.click {
            dismiss()
            mCall.commonProblem()
        }
        contact_service.click {
            dismiss()
            mCall.contactService()
        }
        // This only closes the popup; no Call method runs, so the caller gets no notice of this
        // choice.
        close_btn.click {
            dismiss()
        }
    }

    /**
     * The host implements this, with one method for each action button above.
     */
    interface Call {
        //联系客服
        fun contactService()

        //作品鉴定
        fun workIdentify()

        //常见问题
        fun commonProblem()
    }

    override fun getImplLayoutId(): Int {
        return R.layout.popup_more_layout
    }
}
