/*
 * Shows a master's award article. initData reads the "ID" extra, shows a loading indicator and
 * requests the prize detail. On success, refreshPage fills in the title and source and loads an
 * editor page into an AgentWebX5 view inside fl_web_container. It also registers a JavaScript
 * bridge so that tapping an image opens ShowWebImageActivity. The title and cover saved from that
 * response feed the toolbar share button, so sharing before the response arrives passes empty
 * strings.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.activity

import android.content.Context
import android.view.View
import android.webkit.WebSettings
import android.widget.FrameLayout

import com.just.agentwebX5.AgentWebX5
import com.lzy.okgo.model.HttpParams
import com.drabetor.bimuyu.utils.Utils

import io.dcloud.m.cangpinpiao.d3.pcz.cn.R
import io.dcloud.m.cangpinpiao.d3.pcz.cn.base.TicketBaseActivity
import io.dcloud.m.cangpinpiao.d3.pcz.cn.coupon.activity.ShowWebImageActivity
import io.dcloud.m.cangpinpiao.d3.pcz.cn.global.Global
import io.dcloud.m.cangpinpiao.d3.pcz.cn.http.HoBaseResponse
import io.dcloud.m.cangpinpiao.d3.pcz.cn.http.HoCallback
import io.dcloud.m.cangpinpiao.d3.pcz.cn.http.OkgoNet
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model.AwardsArticleInfo
import io.dcloud.m.cangpinpiao.d3.pcz.cn.widget.MyToolBar
import io.dcloud.m.cangpinpiao.d3.pcz.cn.widget.PosterDialog
import io.dcloud.m.cangpinpiao.d3.pcz.cn.widget.ShareV4Dialog

import kotlinx.android.synthetic.main.activity_master_awards_article.*

import org.jetbrains.anko.startActivity

class MasterAwardsArticleActivity : TicketBaseActivity() {
    /**
     * The builder is created on first access, which happens in refreshPage.
     */
    private val mAgentWeb by lazy {
        AgentWebX5.with(this)
    }
    /**
     * Holds the intent's "ID", or 0 when the extra is absent; it is reused in the share path.
     */
    var mPriceId = 0
    /**
     * Stays empty until the detail response sets it.
     */
    var mTitle = ""
    var mCover = ""
    override fun getLayoutRes(): Int {
        return R.layout.activity_master_awards_article
    }

    override fun initView() {
        findViewById<View>(R.id.top_view).setBackgroundColor(Global.getColor(R.color.colorWhite)!!)
        mImmersionBar.statusBarDarkFont(true, 0.2f).statusBarView(findViewById(R.id.top_view)).init()
        findViewById<MyToolBar>(R.id.toolbar).apply {
            setTitle("获奖信息")
            setTitleColor(R.color.color_333333)
            setColor(Global.getColor(R.color.colorWhite)!!)
            setBackArrow(R.mipmap.icon_back_black)
            setBackClickListener(this@MasterAwardsArticleActivity)
            setRightFirstImageRes(R.mipmap.icon_toolbar_share)
            setRightFirstImOnClickListener {
                ShareV4Dialog(this@MasterAwardsArticleActivity as Context, object : ShareV4Dialog.Callback{
                    override fun shareCallback(type: Int) {
                        // Both share modes use this path, which carries the prize id and a fixed
                        // title. Type 0 shares the cover image; any other type builds a poster
                        // dialog.
                        val url = "/pages/texturl/texturl?apiType=Prize&id=${mPriceId}&title=大师获奖信息"
                        if(type == 0){
                            Utils.getImageByteAndShare(mCover, url, mTitle)
                        }else{
                            //海报分享
                            val dialog = PosterDialog(this@MasterAwardsArticleActivity as Context, Utils.captureView(window.decorView), url)
                            dialog.show()
                        }

                    }
                }).show()
            }
        }
        initWebView()
    }

    private fun initWebView() {
        initWebSettings()
    }

    private fun initWebSettings() {
        val webSetting = wv.settings
        // LOAD_NO_CACHE makes every load go to the network rather than the cache.
        webSetting.cacheMode = WebSettings.LOAD_NO_CACHE
        webSetting.javaScriptEnabled = true
        webSetting.defaultTextEncodingName = "UTF-8"
    }

    override fun initData() {
        // A missing extra yields 0, and the request is still sent with id 0.
        mPriceId = intent.getIntExtra("ID", 0)
        showSubLoading()
        getDetail(mPriceId)
    }

    private fun getDetail(prizeId: Int) {
        val params = HttpParams()
        params.put("id", prizeId)
        OkgoNet.instance.get("https://api.collect-ticket.example/app/master/getMasterPrizeDetail", params, object : HoCallback<AwardsArticleInfo>() {
            override fun handleSuccess(json: String, response: HoBaseResponse<AwardsArticleInfo>) {
                // The loading dialog is hidden on both success and error, so it never stays on
                // screen after a reply.
                hideDelayDialog()
                refreshPage(response.data)
            }

            override fun onErrorResponse(err: String) {
                hideDelayDialog()
                showToast(err)
            }
        })
    }


    private fun refreshPage(data: AwardsArticleInfo?) {
        // When data is null nothing is updated, and mTitle and mCover keep their previous values.
        data?.run {
            this.title.also { mTitle = it }
            tv_title_str.text = this.title
            tv_source.text = "信息来源：" + this.source
            val url = "https://ht.collect-ticket.example/editor.html?detailType=2&apiType=Prize&title=1&id=${this.prizeId}"

            // LayoutParams(-1, -1) is MATCH_PARENT in both dimensions, so the web view fills the
            // container.
            mAgentWeb.setAgentWebParent(fl_web_container, FrameLayout.LayoutParams(-1, -1))
                    .useDefaultIndicator()
                    .setIndicatorColorWithHeight(-1, 2)
                    .createAgentWeb()
                    .ready().go(url).apply {
                        // The bridge is registered under "imageListener", the name the page's
                        // script must call.
                        jsInterfaceHolder.addJavaObject("imageListener", JavascriptInterface())
                    }
            this.imagePath.also { mCover = it }

        }
    }

    // Exposed to the page's JavaScript as "imageListener"
    inner class JavascriptInterface {
        /**
         * Without this annotation, the method is not exposed to page JavaScript on API 17 and
         * later.
         */
        @android.webkit.JavascriptInterface
        fun openImage(url: String) {
            // The tapped image URL is passed to the viewer under the "IMAGE" key.
            startActivity<ShowWebImageActivity>("IMAGE" to url)

        }
    }
}
