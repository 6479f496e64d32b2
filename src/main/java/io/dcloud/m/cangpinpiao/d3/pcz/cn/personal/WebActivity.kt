/*
 * Shows either a platform agreement page or a given page or HTML text in a web view, chosen by the
 * intent extras that the launch helpers set. initView styles the toolbar and creates the clients,
 * and initData then decides what to load. The toolbar title comes from the TITLE extra, or from
 * the page itself when that extra is absent. Back presses walk the web history before leaving the
 * screen.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.personal

import android.app.Activity
import android.content.Intent
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import io.dcloud.m.cangpinpiao.d3.pcz.cn.R
import io.dcloud.m.cangpinpiao.d3.pcz.cn.base.TicketBaseActivity
import io.dcloud.m.cangpinpiao.d3.pcz.cn.global.Global
import io.dcloud.m.cangpinpiao.d3.pcz.cn.http.API
import io.dcloud.m.cangpinpiao.d3.pcz.cn.utils.HtmlUtils
import kotlinx.android.synthetic.main.activity_web.*

/**
 * 协议、说明页：按协议类型打开平台协议页，或打开给定的网址 / 协议正文
 */
class WebActivity : TicketBaseActivity() {

    override fun getLayoutRes(): Int = R.layout.activity_web

    override fun initView() {
        top_view.setBackgroundColor(Global.getColor(R.color.colorWhite)!!)
        mImmersionBar.statusBarDarkFont(true, 0.2f).statusBarView(top_view).init()
        toolbar.setColor(Global.getColor(R.color.colorWhite)!!)
        toolbar.setBackArrow(R.mipmap.icon_back_black)
        toolbar.setTitleColor(R.color.color_333333)
        toolbar.setBackClickListener(this)
        intent.getStringExtra(TITLE)?.let { toolbar.setTitle(it) }
        web_view.settings.javaScriptEnabled = true
        // A plain WebViewClient keeps link navigation inside this web view rather than handing it
        // to another app.
        web_view.webViewClient = WebViewClient()
        web_view.webChromeClient = object : WebChromeClient() {
            override fun onReceivedTitle(view: WebView?, title: String?) {
                // 未指定标题时使用网页自己的标题
                if (intent.getStringExtra(TITLE) == null && !title.isNullOrBlank()) {
                    toolbar.setTitle(title)
                }
            }
        }
    }

    override fun initData() {
        val content = intent.getStringExtra(CONTENT)
        // Only the type launchers leave CONTENT out; the url launchers always put it in, so a null
        // url arrives as "" and takes the HTML branch.
        when {
            content == null -> {
                // A missing TYPE reads as 0; for example, type 2 with commodity 5 loads
                // HTML_PROTOCOL + "2&commodityId=5".
                var url = API.HTML_PROTOCOL + intent.getIntExtra(TYPE, 0)
                // hasExtra is checked first because getIntExtra would otherwise return 0 for a
                // commodity id that was never passed.
                if (intent.hasExtra(COMMODITY_ID)) {
                    url += "&commodityId=" + intent.getIntExtra(COMMODITY_ID, 0)
                }
                web_view.loadUrl(url)
            }
            // The prefix test also accepts https addresses.
            content.startsWith("http") -> web_view.loadUrl(content)
            // 不是网址时即为协议正文（html）
            else -> web_view.loadDataWithBaseURL(null, HtmlUtils.getHtmlData1(content), "text/html", "utf-8", null)
        }
    }

    override fun onBackPressed() {
        // Goes back through the pages visited in the web view first, and closes the screen only
        // when there is no history left.
        if (web_view.canGoBack()) web_view.goBack() else super.onBackPressed()
    }

    companion object {
        private const val TYPE = "TYPE"
        private const val COMMODITY_ID = "COMMODITY_ID"
        private const val CONTENT = "CONTENT"
        private const val TITLE = "TITLE"

        fun launch(activity: Activity, type: Int) {
            activity.startActivity(Intent(activity, WebActivity::class.java).putExtra(TYPE, type))
        }

        fun launch(activity: Activity, type: Int, commodityId: Int) {
            activity.startActivity(Intent(activity, WebActivity::class.java).putExtra(TYPE, type).putExtra(COMMODITY_ID, commodityId))
        }

        /**
         * Without a title, the toolbar later shows the page's own title.
         */
        fun launch(activity: Activity, url: String?) {
            activity.startActivity(Intent(activity, WebActivity::class.java).putExtra(CONTENT, url ?: ""))
        }

        fun launch(activity: Activity, url: String?, title: String) {
            activity.startActivity(Intent(activity, WebActivity::class.java).putExtra(CONTENT, url ?: "").putExtra(TITLE, title))
        }
    }
}
