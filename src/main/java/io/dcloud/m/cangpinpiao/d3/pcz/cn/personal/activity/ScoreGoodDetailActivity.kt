/*
 * Shows one points-shop item. onCreate calls binds, which styles the bars, requests the item by
 * its id extra, starts the banner and sets up web settings. When the detail arrives, refreshDetail
 * fills the views and banner, loads the item's description page into fl_container and packs the
 * fields into mJson. It then checks the user's point balance to turn the exchange button on or
 * off. The button hands mJson to ConfirmConvertActivity.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.activity

import android.content.Intent
import android.graphics.Color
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
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model.ScoreGoodInfo
import io.dcloud.m.cangpinpiao.d3.pcz.cn.widget.GlideImageLoader

import kotlinx.android.synthetic.main.activity_score_good_detail.*

import m.base.view.activity.BaseActivity
import m.widget.ext.click
import m.widget.loading.SubLoading

import org.jetbrains.anko.startActivity
import org.json.JSONObject

class ScoreGoodDetailActivity : BaseActivity() {
    private val layoutId = R.layout.activity_score_good_detail

    override fun getLayoutId(): Int {
        return layoutId
    }

    private fun binds() {
        top_view.setBackgroundColor(Global.getColor(R.color.colorWhite)!!)
        mImmersionBar
            .statusBarDarkFont(true, 0.2f)
            .statusBarView(top_view)
            .init()
        toolbar.setTitle("积分商品详情")
        toolbar.setTitleColor(R.color.color_333333)
        toolbar.setColor(Global.getColor(R.color.colorWhite)!!)
        toolbar.setBackArrow(R.mipmap.icon_back_black)
        toolbar.setBackClickListener(this)
        // getIntExtra yields 0 when the extra is absent. The reply arrives later, so the banner
        // below starts on an empty mBannerUrls.
        getDetail(intent.getIntExtra("id", 0))

        //初始化多个图片
        banner.setImages(mBannerUrls)
            .setImageLoader(GlideImageLoader())
            .setBannerStyle(2)
            .start()
        // mJson is read at tap time, so it holds whatever the latest refreshDetail stored, or its
        // initial value if none has run.
        tv_convert.click {
            startActivity<ConfirmConvertActivity>("JSON" to mJson)
        }

        initWebSettings()
    }

    private val mBannerUrls:MutableList<String> by lazy { ArrayList<String>() }

    private fun getDetail(id: Int) {
        val map = HttpParams()
        map.put("id", id)
        OkgoNet.instance.post("https://api.shop.example/app/integralCommodity/get", map,
            object : HoCallback<ScoreGoodInfo>() {
                override fun handleSuccess(json: String, response: HoBaseResponse<ScoreGoodInfo>) {
                    // A null data object stops at refreshDetail's null check, and the page stays
                    // unfilled.
                    refreshDetail(response.data as ScoreGoodInfo?)
                }

                override fun onErrorResponse(err: String) {
                }

            }
        )
    }

    /**
     * JSON text of the item's fields that the exchange button passes on.
     */
    private var mJson: String = ""
    private fun refreshDetail(bean: ScoreGoodInfo?) {
        if (bean == null) return
        val obj = JSONObject()
        mBannerUrls.clear()
        // Only a non-empty picture list sets pic_url, taken from the first picture, and calls
        // banner.update. With no pictures the list is still cleared, but update is not called.
        if (bean.commodityPicList.size > 0) {
            obj.put("pic_url", bean.commodityPicList[0].picUrl)
            for (b in bean.commodityPicList) {
                mBannerUrls.add(b.picUrl)
            }
            banner.update(mBannerUrls)
        }
        tv_name_str.text = bean.commodityName
        obj.put("commodityName", bean.commodityName)
        tv_score.text = "${bean.integral}积分可兑换"
        obj.put("integral", bean.integral)
        tv_count.text = "已兑换${bean.saleCountStr}"
        obj.put("number", bean.number)

        // The description page gets the item id and the current OkgoNet token as query parameters.
        val webUrl = "https://web.shop.example/editor.html?detailType=2&apiType=integral&title=1&id=${bean.commodityId}&token=${OkgoNet.instance.token}"

        // A value of -1 for both sizes is MATCH_PARENT, so the web view fills fl_container. Each
        // refreshDetail call builds a new agent from the one lazily made builder.
        mAgentWeb.setAgentWebParent(
            fl_container, FrameLayout.LayoutParams(
                -1, -1
            )
        )
            .useDefaultIndicator()
            .setIndicatorColorWithHeight(Color.WHITE, 2)
            .createAgentWeb()
            .ready()
            .go(webUrl)
            .apply {
                // Page scripts reach openImage through the object named imageListener.
                this.jsInterfaceHolder.addJavaObject("imageListener", JavascriptInterface())
            }

        obj.put("remark", bean.remark)
        obj.put("commodityId", bean.commodityId)
        mJson = obj.toString()

        // getResidueScore's callback closes this dialog on both success and error.
        showSubLoading()
        getResidueScore(bean.integral)
    }

    private fun initWebSettings() {
        val webSettings: WebSettings = wv.settings
        webSettings.cacheMode = WebSettings.LOAD_NO_CACHE
        webSettings.javaScriptEnabled = true
        webSettings.setDefaultTextEncodingName("UTF-8")
    }

    /**
     * Enables the button only when the balance is at least price. For example, a price of 500
     * against a userIntegral of 300 disables it and greys it out. optInt gives 0 when the key is
     * missing.
     */
    private fun getResidueScore(price: Int) {
        OkgoNet.instance.post("https://api.shop.example/app/integralCenter/queryUserIntegral", object : HoCallback<String>(true) {
            override fun handleSuccess(json: String, response: HoBaseResponse<String>) {
                SubLoading.closeDialog(mSubDialog)
                val totalIntegral =
                    JSONObject(response.dataStr).optInt("userIntegral")
                if (totalIntegral >= price) {
                    tv_convert.isEnabled = true
                    tv_convert.setBackgroundColor(Global.getColor(R.color.color_E62326)!!)
                    tv_convert.text = "立即兑换"
                } else {
                    tv_convert.isEnabled = false
                    tv_convert.setBackgroundColor(Global.getColor(R.color.color_CCCCCC)!!)
                    tv_convert.text = "积分不足"
                }
            }

            override fun onErrorResponse(err: String) {
                SubLoading.closeDialog(mSubDialog)
            }
        })
    }

    private val mAgentWeb: AgentWebX5.AgentBuilder by lazy { AgentWebX5.with(this) }

    /**
     * Only methods that carry the annotation can be called from page JavaScript. openImage opens
     * the given url in ShowWebImageActivity.
     */
    inner class JavascriptInterface {
        @android.webkit.JavascriptInterface
        fun openImage(url: String) {
            startActivity<ShowWebImageActivity>("IMAGE" to url)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binds()
    }

    companion object {
        /**
         * Puts the item id under the extra key that binds reads.
         */
        fun launch(activity: FragmentActivity, id: Int) {
            val intent = Intent(activity, ScoreGoodDetailActivity::class.java).putExtra("id", id)
            activity.startActivity(intent)
        }
    }
}
