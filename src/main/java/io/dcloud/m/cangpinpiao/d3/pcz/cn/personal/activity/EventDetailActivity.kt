/*
 * Shows an event's detail in one of two ways, chosen from the launching intent. When a CONTENT
 * extra is present, a remote editor page is loaded through AgentWebX5 into fl_container, with the
 * id and the current OkgoNet token as query parameters, and a JavaScript bridge lets the page open
 * images in ShowWebImageActivity. Otherwise the event description is posted for by activityId, and
 * its HTML is rendered into the plain WebView wv.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.activity

import android.content.Intent
import android.os.Bundle
import android.webkit.WebSettings
import android.widget.FrameLayout

import androidx.fragment.app.FragmentActivity

import com.just.agentwebX5.AgentWebX5
import com.lzy.okgo.model.HttpParams

import io.dcloud.m.cangpinpiao.d3.pcz.cn.R
import io.dcloud.m.cangpinpiao.d3.pcz.cn.coupon.activity.ShowWebImageActivity
import io.dcloud.m.cangpinpiao.d3.pcz.cn.global.Global
import io.dcloud.m.cangpinpiao.d3.pcz.cn.http.HoBaseResponse
import io.dcloud.m.cangpinpiao.d3.pcz.cn.http.HoCallback
import io.dcloud.m.cangpinpiao.d3.pcz.cn.http.OkgoNet
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model.ActivityEntity
import io.dcloud.m.cangpinpiao.d3.pcz.cn.widget.MyToolBar

import kotlinx.android.synthetic.main.activity_event_detail.*

import m.base.view.activity.BaseActivity

import org.jetbrains.anko.startActivity

class EventDetailActivity : BaseActivity() {
    companion object {
        /**
         * Passes no extras, so binds finds neither value and getActivityContent returns at once,
         * leaving nothing loaded.
         */
        fun launch(activity: FragmentActivity) {
            activity.startActivity(Intent(activity, EventDetailActivity::class.java))
        }

        fun launch(activity: FragmentActivity, activityId: String) {
            val intent = Intent(activity, EventDetailActivity::class.java)
            intent.putExtra("activityId", activityId)
            activity.startActivity(intent)
        }
    }


    /**
     * Lazy, so the AgentWeb builder is created only when the CONTENT branch runs.
     */
    private val mAgentWeb by lazy { AgentWebX5.with(this) }
    private val layoutId = R.layout.activity_event_detail
    override fun getLayoutId(): Int = layoutId

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binds()
    }

    private fun binds() {
        mImmersionBar?.statusBarDarkFont(false, 0.2f)?.statusBarView(top_view)?.init()
        toolbar.setTitle("活动详情")
        toolbar.setTitleColor(R.color.white)
        // The !! throws if Global.getColor returns null.
        toolbar.setColor(Global.getColor(R.color.color_E62326)!!)
        toolbar.setBackArrow(R.mipmap.icon_back_white)
        toolbar.setBackClickListener(this)
        val content = intent.getStringExtra("CONTENT")
        val activityId = intent.getStringExtra("activityId")
        if (content.isNullOrBlank()) {
            getActivityContent(activityId)
        } else {
            val url = "https://ht.ticketshop.example/editor.html?detailType=2&apiType=activity&title=1&id=$activityId&token=${OkgoNet.instance.token}"
            val webCreator = mAgentWeb.setAgentWebParent(fl_container, FrameLayout.LayoutParams(-1, -1))
                    .useDefaultIndicator()
                    .setIndicatorColorWithHeight(-1, 2)
                    .createAgentWeb()
                    .ready()
                    .go(url)
            // Exposes openImage to page scripts under the name imageListener.
            webCreator.jsInterfaceHolder.addJavaObject("imageListener", JavascriptInterface())

        }
    }

    private fun getActivityContent(activityId: String?) {
        // A null or blank id returns without sending any request.
        if (activityId.isNullOrBlank()) return
        val params = HttpParams()
        params.put("activityId", activityId)
        OkgoNet.instance.post("https://api.ticketshop.example/app/activity/get", params, object : HoCallback<ActivityEntity>() {
            override fun handleSuccess(json: String, response: HoBaseResponse<ActivityEntity>) {
                // A missing data object or description leaves the view blank.
                val content = response.data?.activityDesc
                if (content != null) {
                    // The settings go on before loading, so the HTML runs with JavaScript on and
                    // no cache.
                    initWebSettings()
                    // A null base URL makes the page resolve against about:blank.
                    wv.loadDataWithBaseURL(null, content, "text/html", "utf-8", null)
                }
            }

            override fun onErrorResponse(err: String) {

            }
        })
    }

    private fun initWebSettings() {
        wv.settings.cacheMode = WebSettings.LOAD_NO_CACHE
        wv.settings.javaScriptEnabled = true
        wv.settings.defaultTextEncodingName = "UTF-8"
    }

    inner class JavascriptInterface {
        /**
         * On API 17 and above, Android exposes only annotated methods to JavaScript.
         */
        @android.webkit.JavascriptInterface
        fun openImage(url: String) {
            // Anko builds the intent with the image URL under the IMAGE extra.
            startActivity<ShowWebImageActivity>("IMAGE" to url)
        }
    }

}
