/*
 * Shows a web page inside the ll_container layout through AgentWeb and opens tapped images in
 * ShowWebImageActivity. initView creates the AgentWeb builder. loadUrl must run after that, while
 * the fragment view exists; it configures the builder, loads the page and then registers the
 * imageListener object that page scripts call.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.coupon.fragment

import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.LinearLayout

import com.just.agentweb.AbsAgentWebSettings
import com.just.agentweb.AgentWeb
import com.just.agentweb.IAgentWebSettings

import io.dcloud.m.cangpinpiao.d3.pcz.cn.R
import io.dcloud.m.cangpinpiao.d3.pcz.cn.base.TicketBaseFragment
import io.dcloud.m.cangpinpiao.d3.pcz.cn.coupon.activity.ShowWebImageActivity

import org.jetbrains.anko.internals.AnkoInternals

class DescDetailFragment : TicketBaseFragment() {
    /**
     * Stays null until initView runs, and in that case loadUrl does nothing.
     */
    private var mAgentWeb: AgentWeb.AgentBuilder? = null

    override fun getLayoutRes(): Int {
        return R.layout.fragment_desc_detail
    }

    override fun initView(root: View) {
        mAgentWeb = AgentWeb.with(this)
    }

    fun loadUrl(url: String?) {
        // view!! throws if the fragment view is not created, and -1 for both dimensions is
        // MATCH_PARENT, so the web view fills the container.
        mAgentWeb?.setAgentWebParent(view!!.findViewById<LinearLayout>(R.id.ll_container), LinearLayout.LayoutParams(-1, -1))
            ?.useDefaultIndicator()
            ?.setAgentWebWebSettings(object : AbsAgentWebSettings() {
                override fun bindAgentWebSupport(agentWeb: AgentWeb?) {
                }

                // Keeps the settings built by the superclass and changes only their cache mode.
                override fun toSetting(webView: WebView?): IAgentWebSettings<*> {
                    val agentWebSettings = super.toSetting(webView)
                    agentWebSettings.webSettings.cacheMode = 2
                    return agentWebSettings
                }
            })
            ?.setWebViewClient(MyWebViewClient())
            ?.setWebChromeClient(WebChromeClient())
            ?.createAgentWeb()
            ?.ready()
            ?.go(url)?.let {
                // Page scripts reach openImage as imageListener.openImage(url).
                it.jsInterfaceHolder?.addJavaObject("imageListener", JavascriptInterface())
            }
    }

    inner class MyWebViewClient : WebViewClient() {

    }

    inner class JavascriptInterface {
        @android.webkit.JavascriptInterface
        fun openImage(url: String) {
            // Passes the image address to the activity under the extra key IMAGE.
            AnkoInternals.internalStartActivity(
                requireActivity(),
                ShowWebImageActivity::class.java,
                arrayOf(Pair("IMAGE", url))
            )
        }
    }
}
