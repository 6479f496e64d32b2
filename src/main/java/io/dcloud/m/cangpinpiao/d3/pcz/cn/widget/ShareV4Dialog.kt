/*
 * Shows a bottom share sheet that leaves the actual sharing to the caller's Callback. After each
 * share choice it asks the server whether a ticket prize was earned. onCreate sizes the window and
 * calls init, which binds the friends and timeline rows to the callback, the prize request and
 * dismiss, in that order. getTicketPop posts its request only when a personal record is stored.
 * Depending on the response flags, it then shows either a toast or a bottom popup.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.widget

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.TextView

import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.enums.PopupPosition
import com.lzy.okgo.model.HttpParams

import io.dcloud.m.cangpinpiao.d3.pcz.cn.R
import io.dcloud.m.cangpinpiao.d3.pcz.cn.global.Global
import io.dcloud.m.cangpinpiao.d3.pcz.cn.http.HoBaseResponse
import io.dcloud.m.cangpinpiao.d3.pcz.cn.http.HoCallback
import io.dcloud.m.cangpinpiao.d3.pcz.cn.http.OkgoNet
import io.dcloud.m.cangpinpiao.d3.pcz.cn.main.popup.MasterActivityPopup
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model.ShareTicketPopInfo
import io.dcloud.m.cangpinpiao.d3.pcz.cn.utils.HawkUtils

import org.jetbrains.anko.sdk27.coroutines.onClick

/**
 * 分享
 */
class ShareV4Dialog(val activity: Context, val callback: Callback) : Dialog(activity, R.style.MyDialogStyleBottom) {

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_share_v4)
        val win = window!!

        // The padding, MATCH_PARENT width and BOTTOM gravity pin the sheet full-width to the
        // screen's bottom edge.
        win.decorView.setPadding(0, 0, 0, 0)
        val lp = window!!.attributes
        lp.width = WindowManager.LayoutParams.MATCH_PARENT
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT
        lp.gravity = Gravity.BOTTOM
        win.attributes = lp
        setCanceledOnTouchOutside(true)

        init()
    }

    private fun init() {
        // The callback receives 0 for friends and 1 for timeline. The prize request is fired
        // before dismiss, and its response arrives later.
        findViewById<LinearLayout>(R.id.ll_friends).onClick {
            callback.shareCallback(0)
            getTicketPop()
            dismiss()
        }
        findViewById<LinearLayout>(R.id.ll_timeline).onClick {
            callback.shareCallback(1)
            getTicketPop()
            dismiss()
        }
        findViewById<TextView>(R.id.tv_cancel).onClick {
            dismiss()
        }
    }

    /**
     * 获取分享票弹窗
     */
    private fun getTicketPop() {
        // Without a stored personal record, no prize request is made at all.
        if (HawkUtils.getPersonal() != null) {
            val params = HttpParams()
            OkgoNet.instance.post("https://api.app.example/app/ichTicketActivity/saveGainTicketPrize", params, object : HoCallback<ShareTicketPopInfo>() {
                override fun handleSuccess(json: String, response: HoBaseResponse<ShareTicketPopInfo>) {
                    val shareTicketPopInfo = response.data
                    // Nothing is shown unless the prize was gained and has a name. With isPop set,
                    // a popup needs a prizeUrl and is skipped without one. Otherwise a toast names
                    // the prize.
                    if (shareTicketPopInfo != null && shareTicketPopInfo.isGain && shareTicketPopInfo.prizeName != null) {
                        if (shareTicketPopInfo.isPop) {
                            if (shareTicketPopInfo.prizeUrl != null)
                                showPopup(shareTicketPopInfo.prizeName, shareTicketPopInfo.prizeUrl)
                        } else {
                            Global.showToast("恭喜您获得" + shareTicketPopInfo.prizeName + "非遗小票")
                        }
                    }
                }

                // Errors are swallowed, so a failed request shows nothing.
                override fun onErrorResponse(err: String) {

                }
            })
        }
    }


    /**
     * 显示获奖弹窗
     */
    private fun showPopup(prizeName: String?, prizeUrl: String?) {
        // The builder gets the application context, but the popup view itself is built with the
        // dialog's activity context. Null name or url become empty strings.
        XPopup.Builder(activity.applicationContext)
                .popupPosition(PopupPosition.Bottom)
                .hasStatusBarShadow(true)
                .asCustom(MasterActivityPopup(activity, prizeName ?: "", prizeUrl ?: "") as BasePopupView).show()
    }

    /**
     * Implemented by callers, who perform the real share for the chosen type.
     */
    interface Callback {
        fun shareCallback(type: Int)
    }

}
