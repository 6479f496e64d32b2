/*
 * Hosts a ticket web page in an AgentWeb view and lets that page call back into native screens,
 * sharing and saving. initView builds the page URL from the "activityId" extra and the session
 * token, styles the status bar and toolbar, and creates the AgentWeb with an inner bridge object
 * registered under the name "ticket". Most bridge methods load an image with Glide and pass the
 * bitmap to share or save helpers. Back presses step through web history before closing. Every
 * resume after the first asks the page to reload its data, and destroying the screen clears the
 * AgentWeb disk cache.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.net.Uri
import android.view.KeyEvent
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.LinearLayout

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.just.agentweb.AbsAgentWebSettings
import com.just.agentweb.AgentWeb
import com.just.agentweb.AgentWebConfig
import com.just.agentweb.IAgentWebSettings
import com.drabetor.bimuyu.utils.Utils

import io.dcloud.m.cangpinpiao.d3.pcz.cn.base.TicketBaseActivity
import io.dcloud.m.cangpinpiao.d3.pcz.cn.global.Global
import io.dcloud.m.cangpinpiao.d3.pcz.cn.http.OkgoNet
import io.dcloud.m.cangpinpiao.d3.pcz.cn.main.activity.ActivityActivity
import io.dcloud.m.cangpinpiao.d3.pcz.cn.main.activity.InformationActivity
import io.dcloud.m.cangpinpiao.d3.pcz.cn.main.activity.SearchActivityV4
import io.dcloud.m.cangpinpiao.d3.pcz.cn.utils.ImageUtilsSave
import io.dcloud.m.cangpinpiao.d3.pcz.cn.utils.LogUtil
import io.dcloud.m.cangpinpiao.d3.pcz.cn.utils.ShareUtil
import io.dcloud.m.cangpinpiao.d3.pcz.cn.widget.ShareV4Dialog

import kotlinx.android.synthetic.main.activity_web_test.*

/**
 * 非遗小票
 */
class SmallTicketActivity : TicketBaseActivity() {

    // Null until initView runs. dispatchKeyEvent and testJS check for null, while backAction
    // assumes initView has already set it.
    private var mAgentWeb: AgentWeb? = null
    // Lets onResume skip the refresh on the first resume, since initView has just loaded the page
    // itself.
    private var mIsFirstTime = true

    private var activityId: String?=null

    override fun getLayoutRes(): Int {
        return R.layout.activity_web_test
    }

    override fun initView() {
        activityId = intent.getStringExtra("activityId")
        // A missing extra sends the literal text "null" as the id. The id is URL-encoded (for
        // example "a b" becomes "a%20b"), and the token is appended as it is.
        val url ="https://ticket.example/ticket.html?activityId=${Uri.encode(activityId ?: "null")}&Authorization=${OkgoNet.instance.token}"
        top_view.setBackgroundColor(Global.getColor(R.color.colorWhite)!!)
        mImmersionBar
                .statusBarDarkFont(true, 0.2f)
                .statusBarView(top_view)
                .init()
        toolbar.setColor(Global.getColor(R.color.colorWhite)!!)
        toolbar.setBackArrow(R.mipmap.icon_back_black)
        toolbar.setTitle("非遗小票")
        toolbar.setTitleColor(R.color.color_333333)
        // Only the part before the token is logged, so the token stays out of the log.
        LogUtil.e("url==${url.substringBefore("&Authorization=")}")
        // The web view is added to ll_container and fills it in both directions.
        mAgentWeb = AgentWeb.with(this)
                .setAgentWebParent(ll_container, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
                .useDefaultIndicator()
                .setAgentWebWebSettings(object : AbsAgentWebSettings() {
                    override fun bindAgentWebSupport(agentWeb: AgentWeb) {
                    }

                    // Starts from the library's default settings, then turns caching off and
                    // JavaScript on. Page script needs JavaScript enabled to reach the "ticket"
                    // bridge.
                    override fun toSetting(webView: WebView): IAgentWebSettings<*> {
                        val agentWebSettings = super.toSetting(webView)
                        agentWebSettings.webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE)
                        agentWebSettings.webSettings.setJavaScriptEnabled(true)
                        return agentWebSettings
                    }
                })
                .addJavascriptInterface("ticket", JavascriptInterface())
                .setWebViewClient(object : WebViewClient() {})
                .setWebChromeClient(WebChromeClient())
                .createAgentWeb()
                .ready()
                .go(url)
    }

    // The WebView invokes these methods from page script on its own bridge thread, not the main
    // thread.
    inner class JavascriptInterface {
        @android.webkit.JavascriptInterface
        fun skipPage(index: Int) {
            // Maps 1 and 2 to the search screen with two different come-status values, 3 to the
            // information screen and 4 to the activity list. Any other number only shows a toast.
            if (index == 1) {
                SearchActivityV4.launch(this@SmallTicketActivity, SearchActivityV4.Companion.ComeStatus.ticketCometoMaster.value)
            } else if (index == 2) {
                SearchActivityV4.launch(this@SmallTicketActivity, SearchActivityV4.Companion.ComeStatus.ticketCometoMasterpiece.value)
            } else if (index == 3) {
                InformationActivity.launch(this@SmallTicketActivity, true)
            } else if (index == 4) {
                ActivityActivity.launch(this@SmallTicketActivity)
            } else {
                Global.showToast("没带参数")
            }
        }

        /**
         * 分享出去
         */
        @android.webkit.JavascriptInterface
        fun showShareDialog(url:String,title: String,content: String,imgUrl: String) {
            // Sets a fallback error image. Because onLoadFailed only hides the loading dialog, a
            // failed load ends without any share.
            val options = RequestOptions().error(R.mipmap.ic_la)
            // The loading dialog opens before the request, and both callbacks close it.
            showSubLoading()
            Glide.with(Global.sContext!!).asBitmap().load(imgUrl)
                    .apply(options).into(object : SimpleTarget<Bitmap>() {
                        override fun onLoadFailed(errorDrawable: Drawable?) {
                            hideDelayDialog()
                        }

                        override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                            hideDelayDialog()
                            ShareV4Dialog(this@SmallTicketActivity, object : ShareV4Dialog.Callback {
                                override fun shareCallback(index: Int) {
                                    // Index 0 shares the link, title, content and bitmap with a
                                    // friend. Any other index shares them to the timeline.
                                    if (index == 0) {
                                        ShareUtil.shareFriendWithPic(url, title, content, resource)
                                    } else {
                                        ShareUtil.shareTimelineWithPic(url, title, content, resource)
                                    }
                                }
                            }).show()
                        }
                    })
        }
        /**
         * 分享到朋友圈
         */
        @android.webkit.JavascriptInterface
        fun shareTimeline(imgUrl: String) {
            // Follows the same load flow as showShareDialog, but posts the bare image straight to
            // the timeline without asking the user.
            val options = RequestOptions().error(R.mipmap.ic_la)
            showSubLoading()
            Glide.with(Global.sContext!!).asBitmap().load(imgUrl)
                    .apply(options).into(object : SimpleTarget<Bitmap>() {
                        override fun onLoadFailed(errorDrawable: Drawable?) {
                            hideDelayDialog()
                        }

                        override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                            hideDelayDialog()
                            ShareUtil.sharePicTimeline(resource)
                        }
                    })
        }
        /**
         * 分享给朋友
         */
        @android.webkit.JavascriptInterface
        fun shareFriend(shareUrl: String, title:String,imgUrl: String) {
            // Hands everything to Utils, so this path shows no loading dialog.
            Utils.getImageByteAndShare(imgUrl,shareUrl,title)
        }

        /***
         * 常品海报分享
         */
        @android.webkit.JavascriptInterface
        fun sharePoster(imgUrl: String) {
            // Shares the poster image with no link, letting the user pick friend or timeline in
            // the dialog.
            val options = RequestOptions().error(R.mipmap.ic_la)
            showSubLoading()
            Glide.with(Global.sContext!!).asBitmap().load(imgUrl)
                    .apply(options).into(object : SimpleTarget<Bitmap>() {
                        override fun onLoadFailed(errorDrawable: Drawable?) {
                            hideDelayDialog()
                        }

                        override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                            hideDelayDialog()
                            ShareV4Dialog(this@SmallTicketActivity, object : ShareV4Dialog.Callback {
                                override fun shareCallback(index: Int) {
                                    if (index == 0) {
                                        ShareUtil.sharePicFriend(resource)
                                    } else {
                                        ShareUtil.sharePicTimeline(resource)
                                    }
                                }
                            }).show()
                        }
                    })
        }

        /***
         * 常品海报保存相册
         */
        @android.webkit.JavascriptInterface
        fun savePoster(imgUrl: String) {
            // Uses a different error image and automatic disk caching. No loading dialog is shown,
            // and no failure callback is overridden, so a failed load gives no feedback.
            val options2 = RequestOptions().error(R.mipmap.icon_err_2)
                    .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
            // Binding Glide to the activity ties this request to the activity's lifecycle, unlike
            // the application-context loads above.
            Glide.with(this@SmallTicketActivity!!).asBitmap().load(imgUrl)
                    .apply(options2).into(object : CustomTarget<Bitmap>() {
                        override fun onLoadCleared(placeholder: Drawable?) {
                        }

                        override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                            // The file name is the current millisecond count plus ".jpg". The
                            // toast reports whatever addPictureToAlbum returns.
                            if (ImageUtilsSave.addPictureToAlbum(applicationContext, resource, System.currentTimeMillis().toString() + ".jpg")){
                                showToast("保存海报成功")
                            }else{
                                showToast("保存海报失败")
                            }
                        }
                    })
        }

    }

    // The toolbar arrow takes the same route as the hardware back key: web history first, then
    // closing the activity.
    override fun initListener() {
        super.initListener()
        toolbar.setOnBackClickListener {
            backAction()
        }
    }

    // AgentWeb consumes the key events it handles, such as back while the page has history. All
    // other events go to the default dispatch.
    override fun dispatchKeyEvent(event: KeyEvent?): Boolean {
        if (mAgentWeb != null) {
            if (mAgentWeb!!.handleKeyEvent(event!!.keyCode, event)) {
                return true
            }
        }
        return super.dispatchKeyEvent(event)
    }

    private fun backAction() {
        // back() returns false when no web history is left, and only then does the activity close.
        if (!mAgentWeb!!.back()) {
            finish()
        }
    }

    // Returning from the screens opened by skipPage, or from a share, lands here and triggers the
    // page refresh.
    override fun onResume() {
        super.onResume()
        if (mIsFirstTime) {
            mIsFirstTime = false
        } else {
            // 再次回到页面时刷新网页数据
            testJS()
        }
    }

    // Calls the page's getIndexInfo function with no arguments. It does nothing if the AgentWeb
    // has not been built yet.
    fun testJS() {
        if (mAgentWeb != null) {
            mAgentWeb!!.jsAccessEntrace?.quickCallJs("getIndexInfo")
        }
    }

    // The disk cache is cleared each time this screen is destroyed, so a later visit starts
    // without cached web content.
    override fun onDestroy() {
        super.onDestroy()
        AgentWebConfig.clearDiskCache(this)
    }

}
