/*
 * Settings screen whose onCreate calls binds once, after base setup. binds styles the bar and
 * toolbar and routes each row tap to another screen or to the contact dialog. The logout row shows
 * only while a stored personal record exists. Tapping it logs out, removes the push alias, clears
 * the stored user, flags ads for another request, returns result 9 and closes. The contact dialog
 * either places a call once CALL_PHONE is granted or opens customer service.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.activity

import android.Manifest
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import cn.jpush.android.api.JPushInterface
import io.dcloud.m.cangpinpiao.d3.pcz.cn.R
import io.dcloud.m.cangpinpiao.d3.pcz.cn.global.Global
import io.dcloud.m.cangpinpiao.d3.pcz.cn.http.CommRequstHandle
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.WebActivity
import io.dcloud.m.cangpinpiao.d3.pcz.cn.utils.HawkUtils
import io.dcloud.m.cangpinpiao.d3.pcz.cn.widget.BottomDialog
import kotlinx.android.synthetic.main.activity_setting.*
import m.base.view.activity.BaseActivity
import m.widget.ext.click

class SettingActivity : BaseActivity() {

    private val layoutId: Int = R.layout.activity_setting
    /**
     * Result code set on logout, so the caller can tell that the screen closed after a logout.
     */
    private val FROM_SETTING = 9
    override fun getLayoutId(): Int {
        return layoutId
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This runs after super.onCreate, so the layout from getLayoutId and the base bar helper
        // are ready before views are touched.
        binds()
    }

    private fun binds() {
        top_view.setBackgroundColor(Global.getColor(R.color.colorWhite)!!)
        mImmersionBar
            .statusBarDarkFont(true, 0.2f)
            .statusBarView(top_view)
            .init()

        toolbar.setTitle("设置")
        toolbar.setTitleColor(R.color.color_333333)
        toolbar.setColor(Global.getColor(R.color.colorWhite)!!)
        toolbar.setBackArrow(R.mipmap.icon_back_black)
        toolbar.setBackClickListener(this)
        rl_help.click {
            HelpCenterActivity.launch(this)
        }
        rl_protocol.click {
            MyProtocolActivity.launch(this);
        }
        about_us.click {
            WebActivity.launch(this, 6)
        }

        Version_Info.click {
            VersionActivity.launch(this)
        }

        rl_contact.click {
            showContactDialog()
        }

        rl_feedback.click {
            FeedbackActivity.launch(this)
        }

        // Visibility is decided once here; a login or logout elsewhere while this screen is open
        // does not update it.
        if (HawkUtils.getPersonal() == null) {
            tv_logout.visibility = View.GONE
        } else {
            tv_logout.visibility = View.VISIBLE
        }
        tv_logout.click {
            CommRequstHandle.logout()

            // The user id is read before deletePersonal runs on the next line, while the stored
            // record still exists.
            JPushInterface.deleteAlias(this, HawkUtils.getPersonal().userId)
            HawkUtils.deletePersonal()
            HawkUtils.setIsRequestAd(true)
            // A caller that started this screen for a result receives 9 here.
            setResult(FROM_SETTING)
            finish()
        }
    }

    private fun showContactDialog() {
        // show runs inside apply, so the dialog is already visible when its views are looked up
        // below.
        val dialog = BottomDialog(this, R.layout.dialog_contact_service).apply {
            show()
        }
        dialog.findViewById<TextView>(R.id.tv_phone).setOnClickListener {
            // The call is placed only when the permission result is true; otherwise only a toast
            // appears.
            getRxPermissions().request(Manifest.permission.CALL_PHONE)
                .compose(bindToLifecycleWithDestroy<Boolean>())
                .subscribe { b ->
                    if (b) {
                        // Reads the label text at tap time, so the number shown in the dialog
                        // layout is the one dialled.
                        val phone =
                            dialog.findViewById<TextView>(R.id.tv_phone).text
                        val intent = Intent()
                        intent.action = Intent.ACTION_CALL
                        // the number follows the full-width colon in the label
                        intent.data =
                            Uri.parse("tel:${phone.split("：")[1]}")
                        startActivity(intent)
                    } else {
                        showToast("权限拒绝")
                    }
                }
        }

        // This opens customer service without closing the dialog.
        dialog.findViewById<LinearLayout>(R.id.ll_server).setOnClickListener {
            CustomerServiceActivity.launch(this)
        }


        dialog.findViewById<View>(R.id.iv_close).click {
            dialog.dismiss()
        }
    }

    companion object {
        /**
         * Starts the screen with startActivity and no request code, so a result set on logout does
         * not return to this caller.
         */
        fun launch(activity: FragmentActivity) {
            activity.startActivity(Intent(activity, SettingActivity::class.java))
        }
    }
}
