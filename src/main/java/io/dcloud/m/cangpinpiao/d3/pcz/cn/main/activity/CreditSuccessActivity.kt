/*
 * Shows a confirmation screen for a ScanCommodityInfo passed in through the intent. launch stores
 * it under the key "scanCommodityInfo". onCreate runs binds, which sets up the status bar and
 * toolbar first and then reads that extra to fill an image and four text views. The toolbar back
 * arrow and the confirm button both leave the screen.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.main.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import io.dcloud.m.cangpinpiao.d3.pcz.cn.R
import io.dcloud.m.cangpinpiao.d3.pcz.cn.global.Global
import io.dcloud.m.cangpinpiao.d3.pcz.cn.main.model.ScanCommodityInfo
import io.dcloud.m.cangpinpiao.d3.pcz.cn.utils.RegionParseUtil
import io.dcloud.m.cangpinpiao.d3.pcz.cn.widget.MyToolBar
import m.base.view.activity.BaseActivity

class CreditSuccessActivity : BaseActivity() {
    override fun getLayoutId(): Int = R.layout.activity_credit_success

    companion object {
        fun launch(activity: FragmentActivity,scanCommodityInfo: ScanCommodityInfo?){
            val intent = Intent(activity, CreditSuccessActivity::class.java)
            // The key must match the one read in initData. A null argument is accepted and leaves
            // every view at its layout default.
            intent.putExtra("scanCommodityInfo",scanCommodityInfo)
            activity.startActivity(intent)
        }
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binds()
    }


    private fun binds() {
        initView()
        initData()
    }

    private fun initData() {
        val scanCommodityInfo = intent.getParcelableExtra<ScanCommodityInfo>("scanCommodityInfo")
        // With no extra present, nothing is written, so the image and texts keep what the layout
        // defines.
        if (scanCommodityInfo!=null){
            scanCommodityInfo.commodityPic.let {
                Global.displayImage(it, findViewById<ImageView>(R.id.iv_pic))
            }

            scanCommodityInfo.commodityName?.let {
                var name = it

                // Names longer than six characters go through RegionParseUtil.subStr(name, 6). An
                // 8-character name is shortened this way, while a 6-character name is shown
                // unchanged.
                if (name.length>6){
                    name = RegionParseUtil.subStr(name,6)
                }
                findViewById<TextView>(R.id.tv_name).text = name
            }

            // Each optional field overwrites its view only when it is non-null. A null masterName,
            // commodityCode or commodityNos leaves the layout's text in place.
            scanCommodityInfo.masterName?.let {
                findViewById<TextView>(R.id.tv_produce_name).text = it
            }

            scanCommodityInfo.commodityCode?.let {
                findViewById<TextView>(R.id.tv_code_value).text = it
            }

            scanCommodityInfo.commodityNos?.let {
                findViewById<TextView>(R.id.tv_limit_code).text = it
            }
        }
    }

    private fun initView() {
        // Unlike the history screen, this screen uses light status-bar icons
        // (statusBarDarkFont(false)).
        mImmersionBar
            .statusBarDarkFont(false, 0.2f)
            .statusBarView(findViewById<View>(R.id.top_view))
            .init()
        findViewById<MyToolBar>(R.id.toolbar).setTitle(
            "线下抵用"
        )
        findViewById<MyToolBar>(R.id.toolbar).setBackClickListener(this)
        // The confirm button routes through onBackPressed, so it behaves the same as the system
        // back key.
        findViewById<TextView>(R.id.sure_offline_credit).setOnClickListener {
           onBackPressed()
        }
    }

}
