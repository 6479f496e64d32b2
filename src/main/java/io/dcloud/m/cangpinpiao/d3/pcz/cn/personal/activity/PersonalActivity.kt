/*
 * Personal screen: after base setup it tints the status bar, then wires the toolbar so the right
 * icon opens SettingActivity, back goes to this activity, and a click on civ_head opens
 * ProfileActivity. launch() starts it from any FragmentActivity.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.activity

import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import io.dcloud.m.cangpinpiao.d3.pcz.cn.R
import kotlinx.android.synthetic.main.activity_personal.*
import m.base.view.activity.BaseActivity
import m.widget.ext.click
import org.jetbrains.anko.startActivity

/**
 * 我的
 */
class PersonalActivity : BaseActivity() {

    private val TAG = "个人中心"

    override fun getLayoutId(): Int = R.layout.activity_personal

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        mImmersionBar.statusBarDarkFont(true, 0.2f).statusBarView(top_view).init()

        binds()
    }

    private fun binds() {
        toolbar.setRightFirstImageRes(R.mipmap.ic_la)
        toolbar.setRightFirstImOnClickListener {
            startActivity<SettingActivity>()
        }
        // The toolbar title is the TAG string, so editing TAG changes the visible title.
        toolbar.setTitle(TAG)
        toolbar.setBackClickListener(this)
        civ_head.click {
            ProfileActivity.launch(this)
        }
    }

    companion object {
        fun launch(activity: FragmentActivity) {
            // Explicit intent with no extras, so the screen takes no arguments.
            activity.startActivity(Intent(activity, PersonalActivity::class.java))
        }
    }
}
