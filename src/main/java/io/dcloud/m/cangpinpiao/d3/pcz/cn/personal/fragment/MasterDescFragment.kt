/*
 * Shows one master's profile: an HTML introduction, a horizontal list of recommended items, a list
 * of prize news and a paged list of special articles. initData reads the master id and asks
 * MasterDescPresenter for the description and for the first article page. The presenter answers
 * through onDescResponse and onArticleResponse, which rebuild those sections. Article pages are
 * cached by page number, so the previous and next buttons only go to the presenter for pages not
 * yet loaded.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.fragment

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebSettings
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager

import com.drabetor.bimuyu.utils.Utils

import io.dcloud.m.cangpinpiao.d3.pcz.cn.R
import io.dcloud.m.cangpinpiao.d3.pcz.cn.adapter.MasterDescRecommendAdapter
import io.dcloud.m.cangpinpiao.d3.pcz.cn.base.TicketBaseFragment
import io.dcloud.m.cangpinpiao.d3.pcz.cn.global.Global
import io.dcloud.m.cangpinpiao.d3.pcz.cn.main.activity.TicketDescActivity
import io.dcloud.m.cangpinpiao.d3.pcz.cn.main.model.SearchColumnArticleV4Info
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.activity.MasterAwardsArticleActivity
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.activity.SpecialArticleActivity
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model.ListInfo
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model.MasterDescInfo
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model.MasterDescInfo.CommodityInfo
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.presenter.impl.MasterDescPresenter
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.view.MasterDescView

import kotlinx.android.synthetic.main.fragment_master_desc.*

import org.jetbrains.anko.sdk27.coroutines.onClick
import org.jetbrains.anko.startActivity

/**
 * Implements MasterDescView so the presenter can deliver results. The lazy fields are built on
 * first use, after the fragment is attached to an activity.
 */
class MasterDescFragment : TicketBaseFragment(), MasterDescView {
    /**
     * Set once in initData from the "MASTER_ID" argument and reused for every article request.
     */
    private var mMasterId: Int = 0
    private val mInflater: LayoutInflater by lazy { LayoutInflater.from(activity) }
    private val mRecommendData: MutableList<CommodityInfo> by lazy { mutableListOf<CommodityInfo>() }
    private val mRecommendAdapter: MasterDescRecommendAdapter by lazy { MasterDescRecommendAdapter(R.layout.item_master_desc_recommend, mRecommendData) }
    private val mPresenter: MasterDescPresenter by lazy { MasterDescPresenter(this) }
    /**
     * The article page now on screen. After each successful response it takes the page number the
     * server reports.
     */
    private var page = 1
    private var mIsOpen=false
    /**
     * Holds every article page received so far, keyed by page number, so going back or forward
     * again needs no new request.
     */
    private val mSpecialArtMap: MutableMap<Int, List<SearchColumnArticleV4Info>> by lazy { mutableMapOf<Int, List<SearchColumnArticleV4Info>>() }
    /**
     * Comes from the last article response and stops the next button from asking for more pages.
     */
    private var mIsLastPage = false
    override fun initView(root: View) {
        val layoutManager = LinearLayoutManager(activity)
        layoutManager.orientation = LinearLayoutManager.HORIZONTAL
        rv_recommend.layoutManager = layoutManager
        rv_recommend.adapter = mRecommendAdapter

        initWebSettings()
        val layoutParams = fl_desc_container.layoutParams
        // The description starts collapsed at one and a half times the screen width, for example
        // 1080 wide gives 1620.
        layoutParams.height = (Global.sScreenWidth * 1.5).toInt()
        fl_desc_container.layoutParams = layoutParams
    }

    override fun initListener() {
        // Switches the description between the fixed collapsed height and WRAP_CONTENT, changing
        // the label and arrow to match. mIsOpen is flipped only after the branch has read it.
        ll_open.onClick {
            val params = fl_desc_container.layoutParams
            params.height = (Global.sScreenWidth * 1.5).toInt()
            //当前状态是关闭的
            if (!mIsOpen) {
                params.height = ViewGroup.LayoutParams.WRAP_CONTENT
                tv_open.text = "收起大师信息"
                iv_arrow.setImageResource(R.mipmap.arrow_gray_top)
            }
            else{
                params.height = (Global.sScreenWidth * 1.5).toInt()
                tv_open.text = "更多大师信息"
                iv_arrow.setImageResource(R.mipmap.icon_down)
            }
            fl_desc_container.layoutParams=params
            mIsOpen=!mIsOpen
        }
        iv_pre.onClick {
            // Earlier pages are shown only from the cache, never fetched again.
            if (page > 1) {
                page--
                mSpecialArtMap[page]?.apply {
                    refreshSpecialArt(this)
                }
            } else
                showToast("这是第一页")
        }
        tv_next.onClick {
            // A cached next page is shown at once. Otherwise a request is made for page + 1, and
            // page moves only when the response sets it from the server's current value.
            if (mSpecialArtMap.containsKey(page + 1)) {
                page++
                mSpecialArtMap[page]?.apply {
                    refreshSpecialArt(this)
                }
            } else {
                if (mIsLastPage) {
                    showToast("已到最后一页")
                } else {
                    showSubLoading()
                    mPresenter.getArticle(mMasterId, page + 1)
                }
            }
        }

        mRecommendAdapter.setOnItemClickListener { adapter, view, position ->
            val info = adapter.getItem(position) as CommodityInfo
            requireActivity().startActivity<TicketDescActivity>(
                    "ID" to info.id)
        }
    }

    private fun initWebSettings() {
        val settings = wv.settings
        settings.cacheMode = WebSettings.LOAD_NO_CACHE
        settings.defaultTextEncodingName = "UTF-8"
    }

    override fun initData() {
        // With no arguments bundle this throws. A missing key gives 0.
        mMasterId = arguments?.getInt("MASTER_ID", 0)
                ?: throw NullPointerException()
        mPresenter.getDesc(mMasterId)
        // Both requests go out together, and their responses can arrive in either order.
        mPresenter.getArticle(mMasterId, page)
    }

    override fun getLayoutRes(): Int {
        return R.layout.fragment_master_desc
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Detaches the presenter so late responses do not touch views that are gone.
        mPresenter.destroyView()
    }

    override fun onDescResponse(data: MasterDescInfo?) {
        data?.apply {
            // The introduction is an HTML string that is loaded directly, not a URL.
            wv.loadData(introduce, "text/html;charset=utf-8", "utf-8")
            mRecommendData.clear()
            mRecommendData.addAll(commodityCatalogList)
            if (mRecommendData.size==0){
                ll_recommend.visibility=View.GONE
            }
            else{
                ll_recommend.visibility=View.VISIBLE
            }
            mRecommendAdapter.notifyDataSetChanged()
            // Old rows are removed first so that a repeated response does not add duplicate rows.
            ll_news_container.removeAllViews()
            if (randomPrizeList.size==0){
                fl_news_container.visibility=View.GONE
            }
            else{
                fl_news_container.visibility=View.VISIBLE
            }
            randomPrizeList.forEach { info ->
                val itemView: View = mInflater.inflate(R.layout.item_master_desc_news, ll_news_container, false)
                ll_news_container.addView(itemView)
                itemView.findViewById<TextView>(R.id.tv_title).text = info.title

                val tv_time = itemView.findViewById<TextView>(R.id.tv_time)
                val str = info.createTime
                // indexOf returns -1 when there is no space, and then the whole string is kept.
                val lastIndex = str.indexOf(" ")
                // keep only the date part when a time follows it
                tv_time.text = if (lastIndex >= 0) str.substring(0, lastIndex) else str

                val iv_image = itemView.findViewById<ImageView>(R.id.iv_image)
                // Rows without an image path keep the layout's default image.
                info.imagePath?.apply {
                    Global.displayImage(this, iv_image)
                }

                itemView.onClick {
                    requireActivity().startActivity<MasterAwardsArticleActivity>(
                            "ID" to info.prizeId
                    )
                }

                itemView.findViewById<TextView>(R.id.tv_read_count).text = "已阅" + Utils.wanFormat(info.readAmount)
            }
        }
    }

    override fun onArticleResponse(isSuccess: Boolean, data: ListInfo<SearchColumnArticleV4Info>?, msg: String) {
        // The loading dialog is dismissed before the success check, so failures also clear it.
        hideDelayDialog()
        if (isSuccess) {
            data?.apply {
                // An empty first page hides the whole special-article section. Empty later pages
                // only leave the list blank.
                if (page == 1 && list.size==0){
                    rl_special_title.visibility=View.GONE
                    ll_adv.visibility=View.GONE
                    ll_special_container.visibility=View.GONE
                }
                mIsLastPage = lastPage
                page = current
                // Stored under the server's page number, so the prev and next buttons use the same
                // key.
                mSpecialArtMap[page] = list
                refreshSpecialArt(list)
            }
        } else
            showToast(msg)
    }

    private fun refreshSpecialArt(list: List<SearchColumnArticleV4Info>) {
        // Only one page of articles is shown at a time, so the container is cleared before the
        // rows are rebuilt.
        ll_adv.removeAllViews()
        list.forEach { info ->
            val itemView: View = mInflater.inflate(R.layout.item_master_desc_adv, ll_adv, false)
            ll_adv.addView(itemView)
            itemView.onClick {
                requireActivity().startActivity<SpecialArticleActivity>(
                        "ARTICLE_ID" to info.id
                )
            }

            val iv_bg = itemView.findViewById<ImageView>(R.id.iv_bg)
            info.coverImg?.apply {
                Global.displayImage(this, iv_bg)
            }
            itemView.findViewById<TextView>(R.id.tv_title).text = info.name
            itemView.findViewById<TextView>(R.id.tv_date).text = info.issueTime
            // Uses the preformatted readAmountStr, while the news rows format their raw count with
            // Utils.wanFormat.
            itemView.findViewById<TextView>(R.id.tv_read_count).text = "已阅" + info.readAmountStr
        }
    }
}
