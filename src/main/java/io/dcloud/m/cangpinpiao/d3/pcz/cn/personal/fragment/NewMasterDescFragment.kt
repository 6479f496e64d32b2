/*
 * A fragment that shows a master's profile for the id passed in its arguments. On load and on
 * pull-to-refresh it asks the presenter for pictures and for news, and the presenter calls back
 * through the view interface. When the pictures are returned, they are inflated as tappable rows.
 * An empty picture list instead triggers a request for an HTML description, which the WebView
 * renders. The web container is revealed only after that page finishes loading. The presenter's
 * view is released when the fragment's view is destroyed.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.fragment

import android.view.LayoutInflater
import android.view.View
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.TextView

import com.just.agentweb.AgentWeb
import com.qmuiteam.qmui.kotlin.onClick

import io.dcloud.m.cangpinpiao.d3.pcz.cn.R
import io.dcloud.m.cangpinpiao.d3.pcz.cn.base.TicketBaseFragment
import io.dcloud.m.cangpinpiao.d3.pcz.cn.global.Global
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.HtmlWebActivity
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.activity.MoreNewsActivity
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.activity.SpecialArticleActivity
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model.MasterDescInfo
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model.MasterDescNewsInfo
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model.MasterDescPicInfo
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.presenter.impl.NewMasterDescPresenter
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.view.NewMasterDescView

import kotlinx.android.synthetic.main.fragment_new_master_desc.*

import org.jetbrains.anko.support.v4.startActivity

class NewMasterDescFragment : TicketBaseFragment(), NewMasterDescView {

    /**
     * Holds 0 until initData reads it; every presenter request and the news screen use this value.
     */
    private var mMasterId = 0
    private val mPresenter: NewMasterDescPresenter by lazy {
        NewMasterDescPresenter(this)
    }
    /**
     * Inflater is bound to the host activity; it is created on first use in a response callback.
     */
    private val mInflater: LayoutInflater by lazy {
        LayoutInflater.from(activity)
    }
    private val mAgentWeb: AgentWeb.AgentBuilder by lazy {
        AgentWeb.with(this)
    }

    override fun getLayoutRes(): Int {
        return R.layout.fragment_new_master_desc
    }

    override fun initView(root: View) {
        initWebSettings()
    }

    private fun initWebSettings() {
        val settings = wv.settings
        // Skips the WebView cache so each description load comes from the supplied data or the
        // network.
        settings.cacheMode = WebSettings.LOAD_NO_CACHE
        settings.defaultTextEncodingName = "UTF-8"
        // The custom client is what makes the web container visible once a page has loaded.
        wv.webViewClient = MyWebViewClient()
    }

    override fun initListener() {
        tv_more.onClick {
            startActivity<MoreNewsActivity>("ID" to mMasterId)
        }
        // Needs the fragment attached to an activity, because it reads the activity's assets.
        tv_more_str.typeface = Global.getTitleBoldTypeFace(activity!!.assets)

        // Refresh repeats both requests, but only the picture callback turns the spinner off.
        refresh_layout.setOnRefreshListener {
            mPresenter.getPic(mMasterId)
            mPresenter.getNews(mMasterId)
        }
    }

    override fun initData() {
        // Expects arguments to be set; with no arguments the non-null assertion throws, while a
        // missing key yields 0.
        mMasterId = arguments?.getInt("MASTER_ID", 0)!!
        mPresenter.getPic(mMasterId)
        mPresenter.getNews(mMasterId)
    }

    /**
     * Clears old rows first so a refresh replaces the pictures rather than appending to them.
     */
    override fun onPicResponse(list: List<MasterDescPicInfo>) {
        ll_desc_pic_container.removeAllViews()
        if (list.isNotEmpty()) {
            ll_desc_pic_container.visibility = View.VISIBLE
            // The web area stays hidden when pictures exist; the picture list and the description
            // act as alternatives.
            ll_web_container.visibility = View.GONE
            list.forEach { info ->
                val view = mInflater.inflate(R.layout.item_master_desc_pic, ll_desc_pic_container, false)
                ll_desc_pic_container.addView(view)
                val imageView = view.findViewById<ImageView>(R.id.item_master_desc_pic_iv)
                Global.displayImage1(info.picture, imageView)
                if (info.imgWidth > 0 && info.imgHeight > 0) {
                    val layoutParams = imageView.layoutParams
                    // Scales the height to the padded screen width while keeping the aspect ratio.
                    // For example, a 1080 px screen with 48 px padding per side gives 984; a
                    // 600×400 image then gets 984*400/600 = 656. Multiplying before dividing
                    // limits integer rounding loss.
                    layoutParams.height = (Global.sScreenWidth - 2 * Global.dp2px(16)) * info.imgHeight / info.imgWidth
                    imageView.layoutParams = layoutParams
                }
                view.onClick {
                    // The picture's introduceId selects the article, which opens in the in-app
                    // HTML screen with sharing enabled.
                    val url = "https://editor-host.example/editor.html?detailType=2&apiType=under&title=1&id=${info.introduceId}"
                    startActivity<HtmlWebActivity>(
                            "URL" to url,
                            "TITLE" to info.title,
                            "IS_SHARE" to true,
                            "COVER" to info.picture,
                            "TYPE" to 1,
                            "ID" to info.introduceId
                    )
                }
            }
        } else {
            // With no pictures, both areas are hidden and the description is fetched instead.
            ll_desc_pic_container.visibility = View.GONE
            ll_web_container.visibility = View.GONE
            mPresenter.getDesc(mMasterId)
        }
        // Ends a pull-to-refresh; the news response does not touch the spinner.
        if (refresh_layout.isRefreshing) {
            refresh_layout.isRefreshing = false
        }
    }

    override fun onNewsResponse(list: List<MasterDescNewsInfo>) {
        ll_news_container.removeAllViews()
        // The typeface is loaded once per response and shared by every news title.
        val typeFace = Global.getTitleBoldTypeFace(activity!!.assets)
        if (list.isNotEmpty()) {
            ll_news_container.visibility = View.VISIBLE
            rl_news_top.visibility = View.VISIBLE
            list.forEach { info ->
                val view = mInflater.inflate(R.layout.item_new_master_desc_news, ll_news_container, false)
                ll_news_container.addView(view)
                val imageView = view.findViewById<ImageView>(R.id.item_master_desc_pic_iv)
                Global.displayImageRound(info.coverImg, imageView, 4)
                val title = view.findViewById<TextView>(R.id.item_master_desc_news_title_tv)
                title.typeface = typeFace
                title.text = info.name

                // cut the issue time at its last ':'
                var time = info.issueTime
                // For example, "10:30:45" becomes "10:30".
                time = time.substring(0, time.lastIndexOf(":"))
                val timeTv = view.findViewById<TextView>(R.id.item_master_desc_news_start_time_tv)
                timeTv.text = time

                val viewCount = view.findViewById<TextView>(R.id.tv_view_count)
                viewCount.text = info.readAmountStr
                view.onClick {
                    startActivity<SpecialArticleActivity>("ARTICLE_ID" to info.id)
                }
            }
        } else {
            rl_news_top.visibility = View.GONE
            ll_news_container.visibility = View.GONE
        }
    }

    override fun onDescResponse(data: MasterDescInfo?) {
        if (data != null) {
            // The HTML is loaded as a string, not a URL, so the charset is given explicitly to
            // keep non-ASCII text intact.
            wv.loadData(data.introduce, "text/html;charset=utf-8", "utf-8");
            wv.visibility = View.VISIBLE
        }
    }

    /**
     * Inner so it can reach the fragment's synthetic views.
     */
    inner class MyWebViewClient : WebViewClient() {
        override fun onPageFinished(view: WebView?, url: String?) {
            ll_web_container.visibility = View.VISIBLE
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Detaches the view from the presenter so late responses are not delivered to views that
        // are gone.
        mPresenter.destroyView()
    }
}
