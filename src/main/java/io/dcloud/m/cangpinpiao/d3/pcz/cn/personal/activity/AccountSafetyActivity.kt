/*
 * Shows the account security screen: it styles the status bar and a white toolbar, then sends taps
 * on the phone-binding row and the login-password row to their own screens. It fetches no data of
 * its own.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.activity

import android.content.Intent
import android.os.Bundle

import androidx.fragment.app.FragmentActivity

import io.dcloud.m.cangpinpiao.d3.pcz.cn.R
import io.dcloud.m.cangpinpiao.d3.pcz.cn.global.Global

import kotlinx.android.synthetic.main.activity_account_safety.*

import m.base.view.activity.BaseActivity
import m.widget.ext.click

class AccountSafetyActivity : BaseActivity() {

    companion object {
        /**
         * Starts the screen with an explicit intent that carries no extras, so callers pass
         * nothing but the host activity.
         */
        fun launch(activity: FragmentActivity) {
            activity.startActivity(Intent(activity, AccountSafetyActivity::class.java))
        }
    }


    override fun getLayoutId(): Int = R.layout.activity_account_safety

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binds()

    }

    private fun binds(){
        top_view.setBackgroundColor(Global.getColor(R.color.colorWhite)!!)
        // Dark status bar text is needed because the bar sits over top_view, which the line above
        // paints white.
        mImmersionBar!!.statusBarDarkFont(true, 0.2f).statusBarView(top_view).init()
        toolbar.setTitle("账号安全管理")
        toolbar.setTitleColor(R.color.color_333333)
        toolbar.setColor(Global.getColor(R.color.colorWhite)!!)
        toolbar.setBackArrow(R.mipmap.icon_back_black)
        // Passing this activity as the back listener lets the base class handle the back arrow.
        toolbar.setBackClickListener(this)

        //用户手机绑定
        ll_phone_bind.click {
            PhoneBindActivity.launch(this)
        }
        //登录密码管理
        ll_login_password.click {
            LoginPswManagerActivity.launch(this)
        }

    }


}
