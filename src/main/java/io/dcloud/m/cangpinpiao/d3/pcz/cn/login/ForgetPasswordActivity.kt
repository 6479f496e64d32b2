/*
 * Screen for the forgotten-password flow. It hands its layout resource to BaseActivity through
 * getLayoutId, and it calls binds once after super.onCreate. Other screens open it through the
 * companion launch method, which needs only a FragmentActivity.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.login

import android.content.Intent
import android.os.Bundle

import androidx.fragment.app.FragmentActivity

import io.dcloud.m.cangpinpiao.d3.pcz.cn.R

import m.base.view.activity.BaseActivity

class ForgetPasswordActivity : BaseActivity() {

    private val layoutId = R.layout.activity_forget_password

    override fun getLayoutId(): Int {
        return this.layoutId
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binds()
    }

    private fun binds() {

    }

    companion object {
        fun launch(activity: FragmentActivity) {
            activity.startActivity(Intent(activity, ForgetPasswordActivity::class.java))
        }
    }
}
