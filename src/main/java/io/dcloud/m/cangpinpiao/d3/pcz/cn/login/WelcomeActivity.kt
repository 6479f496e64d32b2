/*
 * Picks the first screen from whether HawkUtils returns a stored personal record. With a record,
 * MainActivity opens and this screen finishes at once. Without one, the login screen is started
 * for a result and this screen waits beneath it until onActivityResult opens MainActivity and
 * finishes.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.login

import android.content.Intent
import android.os.Bundle

import androidx.fragment.app.FragmentActivity

import io.dcloud.m.cangpinpiao.d3.pcz.cn.R
import io.dcloud.m.cangpinpiao.d3.pcz.cn.main.activity.MainActivity
import io.dcloud.m.cangpinpiao.d3.pcz.cn.utils.HawkUtils

import m.base.view.activity.BaseActivity

/**
 *Desc:欢迎页面
 */
class WelcomeActivity : BaseActivity() {
    /**
     * The layout has no visible role here: binds() either finishes the screen during onCreate or
     * waits under the login screen for its result.
     */
    override fun getLayoutId(): Int = R.layout.activity_welcome

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binds()
    }

    private fun binds() {
        val personal = HawkUtils.getPersonal()

        if (personal == null) {
            LoginActivity.launchForResult(this)
        } else {
            MainActivity.launch(this)
            finish()
        }
    }

    companion object {
        fun launch(activity: FragmentActivity) {
            Intent(activity, WelcomeActivity::class.java).run {
                activity.startActivity(this)
            }
        }
    }

    /**
     * Any result code, including a cancelled login, leads on to the main screen, so the user never
     * returns here.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        MainActivity.launch(this)

        finish()
    }
}
