/*
 * Shows a web page inside the app under a white immersive toolbar, with an optional share button.
 * initData reads the URL, title and share options from the launching intent, builds an AgentWebX5
 * view inside fl_container and loads the URL. It also registers a JavaScript bridge so page
 * scripts can open an image in ShowWebImageActivity. The inner WebViewClient shares the isSuccess
 * and isError flags with the activity and shows or hides wv depending on whether loading failed.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.personal

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.text.TextUtils
import android.view.View
import android.webkit.CookieManager
import android.webkit.CookieSyncManager
import android.webkit.DownloadListener
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout

import com.just.agentweb.AgentWeb
import com.just.agentwebX5.AgentWebX5
import com.drabetor.bimuyu.utils.Utils

import io.dcloud.m.cangpinpiao.d3.pcz.cn.R
import io.dcloud.m.cangpinpiao.d3.pcz.cn.base.TicketBaseActivity
import io.dcloud.m.cangpinpiao.d3.pcz.cn.coupon.activity.ShowWebImageActivity
import io.dcloud.m.cangpinpiao.d3.pcz.cn.global.Global
import io.dcloud.m.cangpinpiao.d3.pcz.cn.utils.LogUtil
import io.dcloud.m.cangpinpiao.d3.pcz.cn.utils.PreferenceUtils
import io.dcloud.m.cangpinpiao.d3.pcz.cn.widget.PosterDialog
import io.dcloud.m.cangpinpiao.d3.pcz.cn.widget.ShareV4Dialog

import kotlinx.android.synthetic.main.activity_html_web.*

import org.jetbrains.anko.startActivity

/**
 * 用于显示HTML 的 WebView
 */
class HtmlWebActivity : TicketBaseActivity() {
    private var mUrl = ""
    /**
     * isSuccess is true only after a page finishes without an error reported since the last
     * finish.
     */
    private var isSuccess = false
    /**
     * Set by onReceivedError and cleared at every onPageFinished, so one failure hides only the
     * page load it belongs to.
     */
    private var isError = false
    private var firstPressedTime = 0L
    /**
     * Filled by initToken with the access token as an X-Access-Token header.
     */
    private val headers: MutableMap<String, String> by lazy { mutableMapOf<String, String>() }
    private val mAgentWeb: AgentWebX5.AgentBuilder by lazy { AgentWebX5.with(this) }
    /**
     * Holds the web view built in initData; it stays null until then, which is why the back
     * handler uses a safe call.
     */
    private var mAgentWebX5: AgentWeb? = null

    override fun initView() {
        // 顶部视图背景色
        top_view.setBackgroundColor(Global.getColor(R.color.colorWhite)!!)
        // 标题栏颜色
        toolbar.setColor(Global.getColor(R.color.colorWhite)!!)
        // Dark status-bar text keeps the icons readable over the white top view, and statusBarView
        // ties top_view to the status bar.
        mImmersionBar.statusBarDarkFont(true, 0.2f)
                .statusBarView(top_view)
                .init()
        toolbar.setBackArrow(R.mipmap.icon_back_black)
        toolbar.setTitleColor(R.color.colorBlack)
    }

    override fun initListener() {
        toolbar.setOnBackClickListener {
            // back() returns true when the page could step back in its own history; false, or null
            // before the web view exists, closes the activity.
            if (mAgentWebX5?.back() != true) {
                finish()
            }
        }

    }

    private fun initToken() {
        val token = PreferenceUtils.getString(this, "ACCESS_TOKEN")
        // put replaces any earlier value, so repeated calls leave a single token header.
        headers.put("X-Access-Token", token)
    }

    /**
     * 设置WebSettings
     */
    private fun initWebSettings() {
        val ws = wv.settings
        // 不使用缓存
        ws.cacheMode = WebSettings.LOAD_NO_CACHE
        // 启用javascript，否则部分界面脚本无法显示
        ws.javaScriptEnabled = true
        ws.defaultTextEncodingName = "UTF-8"
        // The appended " #android" marker lets page scripts recognise the app from the user agent.
        ws.userAgentString = ws.userAgentString + " #android"
    }

    override fun initData() {
        mUrl = intent.getStringExtra("URL")
        LogUtil.e("url = $mUrl")
        // 设置标题
        val title = intent.getStringExtra("TITLE")
        if (!TextUtils.isEmpty(title)) {
            toolbar.setTitle(title)
        }
        // 处理H5是否需要分享
        val isShared = intent.getBooleanExtra("IS_SHARE", false)
        if (isShared) {
            val cover = intent.getStringExtra("COVER")
            val type = intent.getIntExtra("TYPE", 0)
            val id = intent.getIntExtra("ID", 0)
            // For example, type 0 with id 5 and title A gives
            // "/pages/texturl/texturl?apiType=represent&id=5&title=A"; any other type uses
            // apiType=under.
            val shareUrl = if (type == 0) {
                "/pages/texturl/texturl?apiType=represent&id=$id&title=$title"
            } else {
                "/pages/texturl/texturl?apiType=under&title=$title&id=$id"
            }
            toolbar.setRightFirstImageRes(R.mipmap.icon_share_v5)
            toolbar.setRightFirstImOnClickListener {
                ShareV4Dialog(this, object : ShareV4Dialog.Callback {
                    override fun shareCallback(type: Int) {
                        // Type 0 shares the cover image with the link and title; any other type
                        // screenshots the whole window and shows it as a poster.
                        if (type == 0) {
                            Utils.getImageByteAndShare(cover, shareUrl, title)
                        } else {
                            val captureView = Utils.captureView(window.decorView)
                            PosterDialog(this@HtmlWebActivity, captureView, shareUrl).show()
                        }
                    }
                }).show()
            }
        }

        // LayoutParams(-1, -1) is MATCH_PARENT in both directions, so the web view fills
        // fl_container; the progress indicator is 2 high.
        val agentWeb = mAgentWeb.setAgentWebParent(fl_container, FrameLayout.LayoutParams(-1, -1))
                .useDefaultIndicator().setIndicatorColorWithHeight(-1, 2)
                .createAgentWeb()
                .ready().go(mUrl)

        mAgentWebX5 = agentWeb
        // Page scripts reach openImage through the global name imageListener.
        agentWeb.jsInterfaceHolder.addJavaObject("imageListener", JavascriptInterface())
    }

    /** 将token同步到Cookie */
    private fun syncCookie(url: String): Boolean {
        // Before Lollipop, CookieSyncManager must exist before CookieManager is used; from
        // Lollipop on, flush writes the cookie to storage instead.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            CookieSyncManager.createInstance(this)
        }
        val cookieManager = CookieManager.getInstance()
        cookieManager.setAcceptCookie(true)
        // 同步token信息
        val token = "X-Access-Token=" + PreferenceUtils.getString(this, "ACCESS_TOKEN")
        cookieManager.setCookie(url, token)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            cookieManager.flush()
        }
        val newCookie = cookieManager.getCookie(url)
        LogUtil.e("newCookie = $newCookie")
        // True whenever any cookie is stored for the URL afterwards, not only the token.
        return !TextUtils.isEmpty(newCookie)
    }

    override fun onBackPressed() {
        // Unlike the toolbar arrow, the system back key closes the page directly without stepping
        // back through web history.
        finish()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun getLayoutRes(): Int {
        return R.layout.activity_html_web
    }

    inner class MyWebViewClient : WebViewClient() {

        override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
            return super.shouldOverrideUrlLoading(view, request)
        }

        override fun onPageFinished(view: WebView?, url: String?) {
            super.onPageFinished(view, url)
            // 当请求URL失败的情况下要显示空界面
            if (!isError) {
                wv.visibility = View.VISIBLE
                isSuccess = true
            }
            isError = false
        }

        override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
            super.onReceivedError(view, request, error)
            // 加载失败时隐藏网页
            isError = true
            isSuccess = false
            wv.visibility = View.GONE
        }
    }

    inner class MyChromeClient : WebChromeClient() {
        override fun onReceivedTitle(view: WebView?, title: String?) {
            super.onReceivedTitle(view, title)
            if (title != null) {
                LogUtil.e("webTitle = $title")
            }
        }

    }

    inner class MyDownloadListener : DownloadListener {
        override fun onDownloadStart(url: String?, userAgent: String?, contentDisposition: String?, mimetype: String?, contentLength: Long) {
            // Downloads are handed to an external app through ACTION_VIEW rather than saved in
            // place.
            val uri = Uri.parse(url)
            val intent = Intent(Intent.ACTION_VIEW, uri)
            startActivity(intent)
        }
    }

    inner class JavascriptInterface {

        /**
         * Only methods carrying this annotation are callable from JavaScript on API 17 and above.
         */
        @android.webkit.JavascriptInterface
        fun openImage(url: String) {
            startActivity<ShowWebImageActivity>(Pair("IMAGE", url))
        }
    }
}
