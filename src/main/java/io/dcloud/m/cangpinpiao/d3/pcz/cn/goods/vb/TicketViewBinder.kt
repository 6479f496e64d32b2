/*
 * Fills the top section of a ticket detail list from the TicketDetailsModel carried in each
 * AGoodsDetailsModel's obj, as a multitype ItemViewBinder. The binder keeps the most recently
 * created ViewHolder so the activity can flip the follow indicator through changeSelect without
 * rebinding. It also holds the recommendation list and a lazily built AgentWebX5 builder, which
 * every holder shares. Each holder's init finds its views and sets up the lists, banner,
 * evaluation link and expand/collapse toggles once. setData then fills the text, lists and banner,
 * wires clicks to activity methods or other screens, and loads the detail page into webFl only
 * when its URL changes.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.goods.vb

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.view.updateLayoutParams
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView

import com.just.agentwebX5.AgentWebX5
import com.youth.banner.Banner
import com.youth.banner.BannerConfig

import io.dcloud.m.cangpinpiao.d3.pcz.cn.R
import io.dcloud.m.cangpinpiao.d3.pcz.cn.entity.RecommendListModel
import io.dcloud.m.cangpinpiao.d3.pcz.cn.entity.TicketDetailsModel
import io.dcloud.m.cangpinpiao.d3.pcz.cn.global.Global
import io.dcloud.m.cangpinpiao.d3.pcz.cn.goods.TicketDetailsActivity
import io.dcloud.m.cangpinpiao.d3.pcz.cn.goods.adapter.LatelyBuyAdapter
import io.dcloud.m.cangpinpiao.d3.pcz.cn.goods.adapter.RecommendeAdapter
import io.dcloud.m.cangpinpiao.d3.pcz.cn.goods.evaluation.AllEvalutaionActivity
import io.dcloud.m.cangpinpiao.d3.pcz.cn.goods.model.AGoodsDetailsModel
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.activity.NewMasterDetailActivity
import io.dcloud.m.cangpinpiao.d3.pcz.cn.widget.GlideImageLoader
import io.dcloud.m.cangpinpiao.d3.pcz.cn.widget.MyLinearLayoutManager

import m.widget.SuperLayout
import m.widget.ext.click
import m.widget.ext.gone
import m.widget.ext.visible

import me.drakeet.multitype.ItemViewBinder

import org.jetbrains.anko.internals.AnkoInternals
import org.jetbrains.anko.sdk27.coroutines.onClick

/**
 * Keeps the owning activity so handlers can call its focusTicket, shareToWechat and
 * JavascriptInterface and start other screens from it.
 */
class TicketViewBinder(var activity: TicketDetailsActivity) :
    ItemViewBinder<AGoodsDetailsModel, TicketViewBinder.ViewHolder>() {

    /**
     * Each new holder overwrites viewHolder, so the binder's changeSelect reaches only the most
     * recently created holder.
     */
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        val root = inflater.inflate(R.layout.vb_top_binder, parent, false)
        viewHolder = ViewHolder(root)
        return viewHolder!!
    }

    /**
     * An item whose obj is not a TicketDetailsModel throws ClassCastException here.
     */
    override fun onBindViewHolder(holder: ViewHolder, item: AGoodsDetailsModel) {
        holder.setData(item.obj as TicketDetailsModel)
    }

    /**
     * Declared inner so it can read the binder's activity, recemmendlsit and mAgentWeb.
     */
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val mBanner: Banner
        private val webview: WebView
        private val ticket_code_tv: TextView
        private val limit_code_tv: TextView
        private val ticket_type_tv: TextView
        private val ticket_size_tv: TextView
        private val ticket_price_tv: TextView
        private val commodityName_tv: TextView
        private val masterName_tv: TextView
        val master_msg_tv: TextView
        private val buynum_tv: TextView
        val sub_shb: TextView
        private val latelyBuyAdapter: LatelyBuyAdapter
        private val latelyBuyRv: RecyclerView
        private val recommendedRV: RecyclerView
        private val ticket_kind_tv: TextView
        private val tv_ticket_cat: TextView

        private val mBannerUrls: MutableList<String> = ArrayList()
        private val recommendeAdapter: RecommendeAdapter
        private val ll_focus: LinearLayout
        private val iv_focus: ImageView
        private val tv_focus: TextView
        private val ll_share: LinearLayout
        val evaluation_sl: SuperLayout
        val webFl: FrameLayout
        val openTv: TextView
        val close_tv: TextView

        /**
         * Assigned at the start of setData; the evaluation handler from init reads it at click
         * time, so it always uses the latest bound model and does nothing while this is still
         * null.
         */
        var currentModel: TicketDetailsModel? = null

        /** The URL of the web page currently shown in webFl. */
        private var loadedUrl: String? = null

        val share_layout: LinearLayout
        /**
         * Wraps a body fragment in a page with a device-width, non-zoomable viewport and CSS that
         * stretches every img to full width with proportional height.
         */
        private fun getHtmlData(bodyHTML: String): String {
            val head = "<html><head><meta name=\"viewport\" content=\"width=device-width, " +
                    "initial-scale=1.0, user-scalable=no\"> <style>img{max-width: 100%; width:100% !important; " +
                    "height:auto;}</style></head><body>"
            return head + bodyHTML + "</body></html>"
        }

        /**
         * Switches the follow control between the followed label in the red color with the filled
         * icon and the unfollowed label in grey with the outline icon; setData applies the same
         * two states from isSubscribe.
         */
        fun changeSelect(isSubscribe: Boolean) {
            if (isSubscribe) {
                tv_focus.text = "已关注"
                tv_focus.setTextColor(Global.getColor(R.color.color_E62326)!!)
                iv_focus.setImageResource(R.mipmap.icon_detail_focused)
            } else {
                tv_focus.text = "关注"
                tv_focus.setTextColor(Global.getColor(R.color.color_999999)!!)
                iv_focus.setImageResource(R.mipmap.icon_detail_focus)
            }
        }

        /**
         * Banner and recent-buyer list are replaced only when the new data is non-empty, so an
         * empty picList or orderCommentList leaves the previous content on screen.
         */
        fun setData(ticketDetailsModel: TicketDetailsModel) {
            currentModel = ticketDetailsModel
            if (!ticketDetailsModel.picList.isNullOrEmpty()) {
                mBanner.setOnBannerListener { position: Int -> }
                mBanner.setImages(ticketDetailsModel.picList as MutableList<*>?)
                mBanner.start()
            }
            if (!ticketDetailsModel.orderCommentList.isNullOrEmpty()) {
                latelyBuyAdapter.setNewData(ticketDetailsModel.orderCommentList)
            }
            //初始化关联shop入口
            if (!ticketDetailsModel.masterShopId.isNullOrEmpty()) {
                // The entry is shown only when masterShopId is set, yet it opens the master screen
                // by masterId with TYPE 3, whereas the author link below passes TYPE 0.
                sub_shb.visible()
                sub_shb.click {
                    // Anko's internalStartActivity builds an Intent to the target class with each
                    // pair added as an extra and starts it from the activity.
                    AnkoInternals.internalStartActivity(
                        activity, NewMasterDetailActivity::class.java, arrayOf(
                            "MASTER_ID" to ticketDetailsModel.masterId,
                            "TYPE" to 3
                        )
                    )
                }
            } else {
                sub_shb.gone()
            }

            // Category line joins the two kind names with a middle dot, e.g. kind1Name A and
            // kind2Name B show A·B.
            tv_ticket_cat.text =
                ticketDetailsModel.kind1Name + "·" + ticketDetailsModel.kind2Name
            ticket_code_tv.text = ticketDetailsModel.commodityCode
            ticket_type_tv.text = "藏品票材质：" + ticketDetailsModel.commodityTexture
            ticket_size_tv.text = "藏品票尺寸：" + ticketDetailsModel.commoditySize
            ticket_price_tv.text = "官方首发价：¥" + ticketDetailsModel.commodityPrice
            commodityName_tv.text = ticketDetailsModel.commodityName
            masterName_tv.text = "作者：" + ticketDetailsModel.masterName
            // Sold count over total count, e.g. soldNumber 12 and saleNumber 100 give the sold
            // label followed by 12/100.
            buynum_tv.text = "已售" + ticketDetailsModel.soldNumber + "/" + ticketDetailsModel.saleNumber
            master_msg_tv.click {
                AnkoInternals.internalStartActivity(
                    activity, NewMasterDetailActivity::class.java, arrayOf(
                        "MASTER_ID" to ticketDetailsModel.masterId,
                        "TYPE" to 0
                    )
                )
            }
            // Range from startCommodityNo to endCommodityNo, e.g. 1 and 500 show 1-500 after the
            // label; the evaluation handler in init builds the same string.
            limit_code_tv.text =
                "限量编号：" + ticketDetailsModel.startCommodityNo + "-" + ticketDetailsModel.endCommodityNo
            // Header of the recent-buyer section shows orderCommentCount in brackets.
            evaluation_sl.gettvLeftText()
                .text = "最近购买（" + ticketDetailsModel.orderCommentCount.toString() + ")"

            getHtmlData(ticketDetailsModel.commodityExplain)
            // The URL ends with commodityId, so rebinding the same commodity yields an identical
            // string and the check below skips reloading.
            var detailUrl =
                "https://ht.example/editor.html?detailType=2&apiType=getCommodityExplain&title=1&id=" + ticketDetailsModel.commodityId

            // The same lazy builder is reused and attaches a full-size (-1 is MATCH_PARENT) web
            // view into webFl only when the URL changes, replacing the previous one. Pages reach
            // the activity's JavascriptInterface under the name "imageListener".
            if (detailUrl != loadedUrl) {
                // Clearing first keeps at most one attached page in webFl; loadedUrl is set before
                // loading so the next bind compares against this URL.
                webFl.removeAllViews()
                loadedUrl = detailUrl
                mAgentWeb
                    .setAgentWebParent(webFl, LinearLayout.LayoutParams(-1, -1))
                    .useDefaultIndicator()
                    .setIndicatorColorWithHeight(-1, 2)
                    .createAgentWeb()
                    .ready()
                    .go(detailUrl).jsInterfaceHolder.addJavaObject(
                        "imageListener", activity.JavascriptInterface()
                    )
            }

            // The adapter was built with this same list object in init; setNewData plus
            // notifyDataSetChanged redraws it, and an empty list leaves the adapter untouched.
            if (!recemmendlsit.isNullOrEmpty()) {
                recommendeAdapter.setNewData(recemmendlsit)
                recommendeAdapter.notifyDataSetChanged()
            }
            if (ticketDetailsModel.isSubscribe) {
                tv_focus.text = "已关注"
                tv_focus.setTextColor(Global.getColor(R.color.color_E62326)!!)
                iv_focus.setImageResource(R.mipmap.icon_detail_focused)
            } else {
                tv_focus.text = "关注"
                tv_focus.setTextColor(Global.getColor(R.color.color_999999)!!)
                iv_focus.setImageResource(R.mipmap.icon_detail_focus)
            }
            // The handler captures this bind's model and asks the activity for the opposite of its
            // isSubscribe value.
            ll_focus.onClick {
                activity.focusTicket(!ticketDetailsModel.isSubscribe)
            }
            // Passes commodity id, picture and name plus share_layout, sub_shb and master_msg_tv
            // to the activity.
            ll_share.onClick {
                activity.shareToWechat(
                    ticketDetailsModel.commodityId,
                    ticketDetailsModel.commodityPic,
                    ticketDetailsModel.commodityName,
                    share_layout, sub_shb, master_msg_tv
                )
            }
        }

        /**
         * Runs once per holder, finding every view and installing listeners that read currentModel
         * instead of a captured model, so they stay valid across rebinds.
         */
        init {
            webview = itemView.findViewById<View>(R.id.webview) as WebView
            share_layout = itemView.findViewById(R.id.share_layout)
            // These settings apply to the layout's own webview, not to the AgentWebX5 view that
            // setData attaches into webFl.
            val webSettings = webview.settings
            webSettings.run {
                cacheMode = WebSettings.LOAD_NO_CACHE
                javaScriptEnabled = true
                defaultTextEncodingName = "UTF-8"
            }
            mBanner = itemView.findViewById(R.id.mBanner)
            openTv = itemView.findViewById(R.id.open_tv)
            close_tv = itemView.findViewById(R.id.close_tv)

            webFl = itemView.findViewById(R.id.web_fl)
            ticket_code_tv = itemView.findViewById<View>(R.id.ticket_code_tv) as TextView
            limit_code_tv = itemView.findViewById<View>(R.id.limit_code_tv) as TextView
            ticket_type_tv = itemView.findViewById<View>(R.id.ticket_type_tv) as TextView
            ticket_size_tv = itemView.findViewById<View>(R.id.ticket_size_tv) as TextView
            ticket_price_tv = itemView.findViewById<View>(R.id.ticket_price_tv) as TextView
            commodityName_tv = itemView.findViewById<View>(R.id.commodityName_tv) as TextView
            masterName_tv = itemView.findViewById<View>(R.id.masterName_tv) as TextView
            master_msg_tv = itemView.findViewById<View>(R.id.master_msg_tv) as TextView
            buynum_tv = itemView.findViewById<View>(R.id.buynum_tv) as TextView
            sub_shb = itemView.findViewById<View>(R.id.sub_shb) as TextView
            // Starts empty; setData fills it from orderCommentList.
            latelyBuyAdapter = LatelyBuyAdapter(ArrayList())
            latelyBuyRv = itemView.findViewById<View>(R.id.latelyBuyRv) as RecyclerView
            // Both nested lists get a layout manager with scrolling turned off and are made
            // non-focusable, so their rows lay out inside the outer list instead of scrolling on
            // their own.
            val layoutManager = MyLinearLayoutManager(latelyBuyRv.context)
            layoutManager.setScrollEnabled(false)
            latelyBuyRv.layoutManager = layoutManager
            latelyBuyRv.adapter = latelyBuyAdapter
            latelyBuyRv.isFocusable = false
            recommendedRV = itemView.findViewById(R.id.recommendedRV)
            // The adapter holds a reference to the binder's recemmendlsit, so rows already in that
            // list appear without a setData call.
            recommendeAdapter = RecommendeAdapter(null, recemmendlsit)
            val layoutManager2 = MyLinearLayoutManager(recommendedRV.context)
            layoutManager2.setScrollEnabled(false)
            recommendedRV.layoutManager = layoutManager2
            recommendedRV.adapter = recommendeAdapter
            recommendedRV.isFocusable = false
            // Banner images load through Glide, with a numeric position indicator placed at the
            // right.
            mBanner.setImageLoader(GlideImageLoader())
            mBanner.setIndicatorGravity(BannerConfig.RIGHT)
            mBanner.setBannerStyle(BannerConfig.NUM_INDICATOR)
            mBanner.isFocusable = false
            evaluation_sl = itemView.findViewById<View>(R.id.evaluation_sl) as SuperLayout
            // Sends seven strings in a fixed order (picture, name, code, limited-number label,
            // size, price as text, author) with the commodity id; the holder's context is cast to
            // FragmentActivity, so it must come from one.
            evaluation_sl.click {
                currentModel?.let {
                    val obj = ArrayList<String>()
                    obj.add(it.commodityPic)
                    obj.add(it.commodityName)
                    obj.add(it.commodityCode)
                    obj.add("限量编号：" + it.startCommodityNo + "-" + it.endCommodityNo)
                    obj.add(it.commoditySize)
                    obj.add(it.commodityPrice.toString())
                    obj.add(it.masterName)
                    AllEvalutaionActivity.launch(
                        evaluation_sl.context as FragmentActivity, it.commodityId, obj
                    )
                }

            }
            ticket_kind_tv = itemView.findViewById<View>(R.id.ticket_kind_tv) as TextView
            tv_ticket_cat = itemView.findViewById<View>(R.id.tv_ticket_cat) as TextView
            ll_focus = itemView.findViewById(R.id.ll_focus)
            iv_focus = itemView.findViewById(R.id.iv_focus)
            tv_focus = itemView.findViewById(R.id.tv_focus)
            ll_share = itemView.findViewById(R.id.ll_share)

            // Expand: WRAP_CONTENT lets the web area grow to the page's full height, then the
            // expand button hides and the collapse button shows.
            openTv.setOnClickListener {
                // The block edits webFl's current params, and updateLayoutParams reapplies them so
                // the new height takes effect.
                webFl.updateLayoutParams<ViewGroup.LayoutParams> {
                    webFl.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
                }
                openTv.gone()
                close_tv.visible()
            }
            // Collapse: returns webFl to a fixed 238 dp, converted to pixels by Global.dp2px, and
            // swaps the buttons back.
            close_tv.setOnClickListener {
                webFl.updateLayoutParams<ViewGroup.LayoutParams> {
                    webFl.layoutParams.height = Global.dp2px(238)

                }
                close_tv.gone()
                openTv.visible()
            }
        }
    }

    /**
     * Shared by every holder and by the recommendation adapter; setData pushes it to the adapter
     * only when it is non-empty.
     */
    var recemmendlsit: MutableList<RecommendListModel> = ArrayList()
    /**
     * Last holder from onCreateViewHolder; null until the first one is created.
     */
    private var viewHolder: ViewHolder? = null

    /**
     * Does nothing before any holder exists.
     */
    fun changeSelect(flag: Boolean) {
        viewHolder?.changeSelect(flag)
    }

    /**
     * Built from the activity on first access and reused for every page load in setData.
     */
    private val mAgentWeb: AgentWebX5.AgentBuilder by lazy {
        AgentWebX5.with(activity)
    }
}
