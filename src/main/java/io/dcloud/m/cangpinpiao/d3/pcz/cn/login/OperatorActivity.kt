/*
 * Shows the activity_operator layout through BaseActivity, which reads it via getLayoutId.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.login

import android.content.Intent
import android.os.Bundle

import androidx.fragment.app.FragmentActivity

import io.dcloud.m.cangpinpiao.d3.pcz.cn.R

import m.base.view.activity.BaseActivity

class OperatorActivity : BaseActivity() {
    companion object {
        /**
         * Uses startActivity, so unlike the login screens, no result is expected back.
         */
        fun launch(activity: FragmentActivity) {
            val intent = Intent(activity, OperatorActivity::class.java)
            activity.startActivity(intent)
        }
    }

    private val layoutId = R.layout.activity_operator

    override fun getLayoutId() = layoutId

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binds()
    }

    private fun binds() {

    }


}
