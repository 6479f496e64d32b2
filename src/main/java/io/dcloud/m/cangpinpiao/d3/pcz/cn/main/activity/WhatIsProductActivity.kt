/*
 * Shows an introduction page loaded from the web inside this screen. onCreate calls binds, which
 * sets the status bar and toolbar, tunes the layout's webview settings and then builds the
 * AgentWebX5 view. That view fills fl_container, loads one fixed URL and exposes a JavaScript
 * bridge named "imageListener". When the page calls openImage, the bridge opens
 * ShowWebImageActivity with the URL under the key "IMAGE".
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.main.activity

import android.content.Intent
import android.os.Bundle
import android.webkit.WebSettings
import android.widget.FrameLayout

import androidx.fragment.app.FragmentActivity

import com.just.agentwebX5.AgentWebX5

import io.dcloud.m.cangpinpiao.d3.pcz.cn.R
import io.dcloud.m.cangpinpiao.d3.pcz.cn.coupon.activity.ShowWebImageActivity

import kotlinx.android.synthetic.main.activity_what_is_product.*

import m.base.view.activity.BaseActivity

import org.jetbrains.anko.startActivity

class WhatIsProductActivity : BaseActivity() {
    companion object {
        fun launch(activity: FragmentActivity, text: String?) {
            val intent = Intent(activity, WhatIsProductActivity::class.java)
            intent.putExtra("text", text)
            activity.startActivity(intent)
        }
    }

    /**
     * Built on first use in initData, after the activity and its layout exist.
     */
    private val mAgentWeb by lazy {
        AgentWebX5.with(this)
    }

    override fun getLayoutId(): Int = R.layout.activity_what_is_product

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binds()
    }

    private fun binds() {
        mImmersionBar.statusBarDarkFont(false, 0.2f).statusBarView(top_view).init();

        toolbar.setTitle("了解藏品票")
        toolbar.setBackClickListener(this)

        initView()
        initData()
    }

    private fun initView() {
        initWebSettings()
    }

    private fun initWebSettings() {

        val ws = webview.settings;
        ws.cacheMode = WebSettings.LOAD_NO_CACHE
        ws.javaScriptEnabled = true
        ws.defaultTextEncodingName = "UTF-8" //设置网页的文字编号形式
    }

    private fun initData() {
        // -1 for both sizes equals MATCH_PARENT, so the web view fills the container; -1 as the
        // indicator colour is opaque white.
        mAgentWeb.setAgentWebParent(fl_container, FrameLayout.LayoutParams(-1, -1))
            .useDefaultIndicator()
            .setIndicatorColorWithHeight(-1, 2)
            .createAgentWeb()
            .ready()
            .go("https://ht.example/editor.html?detailType=2&apiType=introduce&title=1&id=1").apply {
                // Page scripts reach the bridge as imageListener.openImage(url).
                jsInterfaceHolder.addJavaObject("imageListener",
                    JavascriptInterface()
                )
            }
    }

    inner class JavascriptInterface {

        /**
         * Without this annotation, Android 4.2 and later hide the method from page scripts.
         */
        @android.webkit.JavascriptInterface
        fun openImage(url: String) {
            startActivity<ShowWebImageActivity>("IMAGE" to url)

        }
    }
}
