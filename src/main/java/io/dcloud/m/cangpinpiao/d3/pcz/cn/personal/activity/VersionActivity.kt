/*
 * Shows a static version screen: launch starts the activity, and onCreate runs binds to style the
 * status bar and toolbar and then write a fixed version string into the page.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.activity

import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import io.dcloud.m.cangpinpiao.d3.pcz.cn.R
import io.dcloud.m.cangpinpiao.d3.pcz.cn.global.Global
import kotlinx.android.synthetic.main.activity_version.*
import m.base.view.activity.BaseActivity

class VersionActivity : BaseActivity() {

    companion object {
        fun launch(activity: FragmentActivity) {
            activity.startActivity(Intent(activity, VersionActivity::class.java))
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_version

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binds()
    }

    private fun binds(): Unit {
        // The status bar view and the toolbar both use white, and the !! throws if Global.getColor
        // returns null.
        top_view.setBackgroundColor(Global.getColor(R.color.colorWhite)!!)
        // mImmersionBar is inherited from BaseActivity; dark status icons keep them readable over
        // the white top view.
        mImmersionBar
          .statusBarDarkFont(true, 0.2f)
          .statusBarView(top_view)
          .init()

        toolbar.setTitle("版本信息")
        toolbar.setTitleColor(R.color.color_333333)
        toolbar.setColor(Global.getColor(R.color.colorWhite)!!)
        toolbar.setBackArrow(R.mipmap.icon_back_black)
        toolbar.setBackClickListener(this)
        Version_Info.text = "3.0.9"
    }
}
