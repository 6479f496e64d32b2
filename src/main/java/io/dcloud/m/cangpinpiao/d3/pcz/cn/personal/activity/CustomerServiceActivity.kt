/*
 * Shows an online customer-service chat page in a WebView, and any FragmentActivity can open it
 * through launch. onCreate applies the keyboard-resize workaround and then runs binds. binds
 * styles the status bar and toolbar, sets up the WebView, shows a loading dialog and loads the
 * chat URL. A WebChromeClient closes that dialog once progress reaches 100. The lifecycle
 * callbacks pass resume and pause on to the WebView, and they detach and destroy it when the
 * activity is destroyed.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.activity

import android.content.Intent
import android.os.Bundle
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.fragment.app.FragmentActivity

import io.dcloud.m.cangpinpiao.d3.pcz.cn.R
import io.dcloud.m.cangpinpiao.d3.pcz.cn.utils.AndroidBug5497Workaround
import io.dcloud.m.cangpinpiao.d3.pcz.cn.widget.MyToolBar

import kotlinx.android.synthetic.main.activity_customer_service.*

import m.base.view.activity.BaseActivity

 class CustomerServiceActivity: BaseActivity() {
    companion object{
        fun launch(activity: FragmentActivity){
            activity.startActivity(Intent(activity,CustomerServiceActivity::class.java))
        }
    }
     /**
      * This is set to false the first time loading reaches 100, so the toast appears only once for
      * each activity instance.
      */
     var toast=true
    override fun getLayoutId(): Int = R.layout.activity_customer_service

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AndroidBug5497Workaround.assistActivity(this)
        binds()
    }

    private fun binds() {
        mImmersionBar
            .statusBarDarkFont(false,0.2f)
            .statusBarView(top_view)
            .init()
        (toolbar as MyToolBar).setTitle("联系在线客服")
        (toolbar as MyToolBar).setBackClickListener(this)
        webview.webViewClient = WebViewClient()
        webview.isFocusable = true
        webview.settings.javaScriptEnabled = true
        // With the cache turned off, each load fetches the chat page from the network.
        webview.settings.cacheMode = WebSettings.LOAD_NO_CACHE
        // The dialog opens before the URL loads, and onProgressChanged dismisses it when progress
        // hits 100.
        showLoadingDialog()
        webview.webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView, position: Int) {
                if (position == 100){
                    mLoadingDialog?.dismiss()
                    if(toast){
                        toast=false
                        showToast("页面加载慢，请稍等...")
                    }
                }
                super.onProgressChanged(view, position)
            }
        }
        webview.loadUrl("https://temp-chat.mstatik.com/widget/standalone.html?eid=YOUR_EID")

    }

    override fun onResume() {
        super.onResume()
        webview.onResume()
    }
    override fun onPause() {
        super.onPause()
        webview.onPause()
    }
    override fun onDestroy() {
        super.onDestroy()
        if (webview != null) {
            //销毁webview
            (webview.parent as ViewGroup).removeView(webview)
            webview.destroy()
        }
    }
}
