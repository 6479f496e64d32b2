/*
 * Shows a notices-and-news screen: a header with pinned notices and a ranking panel, followed by a
 * paged list of notice rows. `binds` builds the list and adds the header, shows a loading dialog,
 * then fires `getTop` and `getList` for page 1. `getList` appends each page to `mNewsData`, which
 * is the same list the adapter displays. The flags `mLoadMoreEnd` and `mLoadMoreFail` are set by
 * `getList`'s callbacks and read by both the scroll listener and `onLoadMoreRequested`. Those two
 * readers decide whether to request the next page, show the end, or show a failure.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.activity

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.lzy.okgo.model.HttpParams

import io.dcloud.m.cangpinpiao.d3.pcz.cn.R
import io.dcloud.m.cangpinpiao.d3.pcz.cn.adapter.NoticeNewsAdapter
import io.dcloud.m.cangpinpiao.d3.pcz.cn.global.Global
import io.dcloud.m.cangpinpiao.d3.pcz.cn.http.HoBaseResponse
import io.dcloud.m.cangpinpiao.d3.pcz.cn.http.HoCallback
import io.dcloud.m.cangpinpiao.d3.pcz.cn.http.OkgoNet
import io.dcloud.m.cangpinpiao.d3.pcz.cn.main.activity.NewsDetailActivity
import io.dcloud.m.cangpinpiao.d3.pcz.cn.main.activity.TicketDescActivity
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model.ListInfo
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model.NoticeInfo
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model.NoticeTopInfo

import kotlinx.android.synthetic.main.activity_notify_news.*

import m.base.view.activity.BaseActivity
import m.widget.ext.click
import m.widget.loading.SubLoading

import org.jetbrains.anko.startActivity

class NotifyNewsActivity : BaseActivity(), BaseQuickAdapter.RequestLoadMoreListener {
    private val mInflater: LayoutInflater by lazy { LayoutInflater.from(this) }
    /**
     * Passed by reference to the adapter, so `addAll` plus `notifyDataSetChanged` is enough to
     * show new rows; it is cleared only when a response says it is the first page.
     */
    private val mNewsData: MutableList<NoticeInfo> by lazy {
        ArrayList<NoticeInfo>()
    }
    private val mAdapter: NoticeNewsAdapter by lazy {
        NoticeNewsAdapter(R.layout.item_search_news, mNewsData)
    }
    /**
     * Set when a page after the first fails; the next time the bottom is reached, it is reset and
     * the adapter's fail state is shown once.
     */
    private var mLoadMoreFail = false
    /**
     * Copies `lastPage` from the latest successful page, so reaching the bottom shows the end
     * state instead of requesting another page.
     */
    private var mLoadMoreEnd = false
    /**
     * Lets `onWindowFocusChanged` scroll to the top on the first focus gain only.
     */
    private var mIsFirstTime = true
    /**
     * Inflated with `recyclerView` only for layout params and not attached; `binds` adds it as the
     * adapter header, and `refreshTop` fills it later.
     */
    private val headView by lazy {
        mInflater.inflate(R.layout.head_notify_news, recyclerView, false)
    }

    /**
     * Current page number. It starts at 1, is incremented by the scroll listener before each
     * request, and is stepped back by a failed request.
     */
    private var page = 1
    /**
     * Nothing in this class assigns it, so every list request sends this value unchanged as
     * `title`.
     */
    private var mKeyword = ""
    override fun getLayoutId(): Int = R.layout.activity_notify_news

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binds()
    }


    private fun binds() {
        mImmersionBar?.statusBarDarkFont(false, 0.2f)?.statusBarView(top_view)?.init()
        toolbar.setTitle("公告资讯")
        toolbar.setBackClickListener(this)
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = mAdapter
        // Adds the header before any data arrives, so the search bar and top panels appear while
        // the list is still loading.
        mAdapter.addHeaderView(headView)
        mAdapter.notifyDataSetChanged()
        val searchView = headView.findViewById<View>(R.id.ll_search)
        searchView.click {
            startActivity<NotifyNewsSearchActivity>()
        }
        mAdapter.setOnLoadMoreListener(this, recyclerView)
        // The dialog is closed only by `getList`, either on a first-page success or on an error;
        // `getTop` never closes it.
        showSubLoading()
        getTop()
        getList(page, mKeyword)
        // Row taps open the detail screen with the notice id under the extra key "ID".
        mAdapter.setOnItemClickListener { baseQuickAdapter, view, i ->
            val bean = baseQuickAdapter.getItem(i) as NoticeInfo
            startActivity<NewsDetailActivity>("ID" to bean.id)
        }
        // Paging is driven from here: the check runs only when scrolling stops and the last
        // adapter position is visible.
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    val layoutManager = recyclerView.layoutManager
                    //判断是否滑动到了最后一个item
                    if (layoutManager is LinearLayoutManager && layoutManager
                            .findLastVisibleItemPosition() == mAdapter.itemCount - 1) {
                        //加载更多
                        if (!mLoadMoreFail) {
                            if (!mLoadMoreEnd) {
                                //正常加载更多
                                page++
                                getList(page, mKeyword)
                            } else {
                                mAdapter.loadMoreEnd()
                            }
                        } else {
                            mLoadMoreFail = false
                            mAdapter.loadMoreFail()
                        }
                    }
                }
            }
        })
    }

    /**
     * Posts with no parameters. Success hands the data to `refreshTop`; an error only shows a
     * toast.
     */
    private fun getTop() {
        val callback = object : HoCallback<NoticeTopInfo>() {
            override fun handleSuccess(json: String, response: HoBaseResponse<NoticeTopInfo>) {
                refreshTop(response.data as NoticeTopInfo?)
            }
            override fun onErrorResponse(err: String) {
                showToast(err)
            }
        }
        OkgoNet.getInstance().post("https://api.shop.example/app/noticeNews/getNoticeNewsPageTop", callback)

    }

    /**
     * Requests one page of 20 rows filtered by `title`. `page` is the page being requested, which
     * is not always equal to the field of the same name.
     */
    private fun getList(page: Int, title: String) {
        val mParams = HttpParams()
        mParams.put("pageNum", page)
        mParams.put("pageSize", 20)
        mParams.put("title", title)
        val callback = object : HoCallback<ListInfo<NoticeInfo>>() {
            override fun handleSuccess(json: String, response: HoBaseResponse<ListInfo<NoticeInfo>>) {
                val list = response.data as ListInfo<NoticeInfo>?
                list?.let {
                    mLoadMoreEnd = list.lastPage
                    // A first page replaces the rows instead of appending to them, and it is also
                    // the point where the initial loading dialog is dismissed.
                    if (list.firstPage) {
                        SubLoading.closeDialog(mSubDialog)
                        mNewsData.clear()
                    }
                    refreshList(list.list)
                    // Resets the adapter's load-more footer so it can show loading again on the
                    // next page.
                    mAdapter.loadMoreComplete()
                }
            }

            // An error closes the loading dialog and the rows already shown stay as they are; a
            // failed later page is marked failed and its number stepped back so it is asked again.
            override fun onErrorResponse(err: String) {
                SubLoading.closeDialog(mSubDialog)
                if (page > 1) {
                    mLoadMoreFail = true
                    // Uses the requested number, not the field. For example, a failed page 3 sets
                    // the field to 2, so the next increment asks for page 3 again.
                    this@NotifyNewsActivity.page = page - 1
                }
            }
        }
        OkgoNet.getInstance().post("https://api.shop.example/app/noticeNews/list", mParams, callback)
    }

    /**
     * A null list is ignored; otherwise the rows are appended after the existing ones.
     */
    private fun refreshList(list: List<NoticeInfo>?) {
        list?.let {
            mNewsData.addAll(it)
            mAdapter.notifyDataSetChanged()
        }
    }

    /**
     * Rebuilds the header from the top-data response; a null response leaves the header untouched.
     */
    private fun refreshTop(noticeTopInfo: NoticeTopInfo?) {
        noticeTopInfo?.let {
            val llNoticeContainer = headView.findViewById<LinearLayout>(R.id.ll_notice_container)
            // Clears the container first, so calling this again replaces the pinned notices
            // instead of duplicating them.
            llNoticeContainer.removeAllViews()
            val topMostInfoList = it.topMostInfoList
            for (bean in topMostInfoList) {
                val noticeView = mInflater.inflate(R.layout.item_notice, llNoticeContainer, false)
                llNoticeContainer.addView(noticeView)
                val tvNoticeTitle = noticeView.findViewById<TextView>(R.id.tv_notice_title)
                tvNoticeTitle.text = bean.infoTitle
                val tvNoticeSource = noticeView.findViewById<TextView>(R.id.tv_news_source)
                tvNoticeSource.text = bean.infoReleaseUser
                val tvNoticeDesc1 = noticeView.findViewById<TextView>(R.id.tv_notice_desc)
                tvNoticeDesc1.text = bean.infoReleaseTime
                noticeView.click {
                    startActivity<NewsDetailActivity>("ID" to bean.infoId)
                }
                val tvNoticeType = noticeView.findViewById<TextView>(R.id.tv_notice)
                // Type codes 1 to 4 pick a label; any other value leaves the text from
                // `item_notice` as it is.
                when (bean.noticeNewsType) {
                    1 ->//公告
                        tvNoticeType.text = "公告"
                    2 ->//资讯
                        tvNoticeType.text = "资讯"
                    3 ->//行业
                        tvNoticeType.text = "行业"
                    4 ->//活动
                        tvNoticeType.text = "活动"
                }
            }

            // Both tabs share one container, which starts out showing the hot list. Each tap swaps
            // the two tab styles and refills the container from the `noticeTopInfo` captured by
            // this call.
            val tvHotGood = headView.findViewById<TextView>(R.id.tv_hot_good)
            val tvSellRank = headView.findViewById<TextView>(R.id.tv_sell_rank)
            val llRankContainer = headView.findViewById<LinearLayout>(R.id.ll_rank_container)
            showHotList(it.hotCommodityList, llRankContainer)
            tvHotGood.click {
                //热销藏品
                tvHotGood.setBackgroundResource(R.drawable.shape_red_solid_18radius)
                tvHotGood.setTextColor(Global.getColor(R.color.colorWhite)!!)
                tvSellRank.setBackgroundResource(R.drawable.shape_transparent)
                tvSellRank.setTextColor(Global.getColor(R.color.color_999999)!!)
                showHotList(noticeTopInfo.hotCommodityList, llRankContainer)
            }
            tvSellRank.click {
                //成交排行
                tvSellRank.setBackgroundResource(R.drawable.shape_red_solid_18radius)
                tvSellRank.setTextColor(Global.getColor(R.color.colorWhite)!!)
                tvHotGood.setBackgroundResource(R.drawable.shape_transparent)
                tvHotGood.setTextColor(Global.getColor(R.color.color_999999)!!)
                showRankList(noticeTopInfo.dealList, llRankContainer)
            }
        }
    }

    /**
     * Clears the container and adds one `item_notice_rank` row per deal. Rows are numbered from 1,
     * so the first shows "1.", and each opens `TicketDescActivity` with that commodity's id.
     */
    fun showRankList(dealList: List<NoticeTopInfo.DealListBean>, llRankContainer: LinearLayout) {
        llRankContainer.removeAllViews()
        for ((postion, bean) in dealList.withIndex()) {
            val rankView = mInflater.inflate(R.layout.item_notice_rank, llRankContainer, false)
            llRankContainer.addView(rankView)
            val tvPotion = rankView.findViewById<TextView>(R.id.tv_potion)
            tvPotion.text = (postion + 1).toString() + "."
            val tvTitle = rankView.findViewById<TextView>(R.id.tv_title)
            tvTitle.text = bean.commodityName
            val tvSource = rankView.findViewById<TextView>(R.id.tv_news_source)
            tvSource.text = bean.masterName
            rankView.click {
                startActivity<TicketDescActivity>("ID" to bean.commodityId)
            }
        }
    }

    /**
     * Same row layout, numbering and tap target as `showRankList`, but filled from the
     * hot-commodity list; it is also used for the panel's initial state.
     */
    fun showHotList(hotCommodityList: List<NoticeTopInfo.HotCommodityListBean>, llRankContainer: LinearLayout) {
        llRankContainer.removeAllViews()
        for ((postion, bean) in hotCommodityList.withIndex()) {
            val rankView = mInflater.inflate(R.layout.item_notice_rank, llRankContainer, false)
            llRankContainer.addView(rankView)
            val tvPotion = rankView.findViewById<TextView>(R.id.tv_potion)
            tvPotion.text = (postion + 1).toString() + "."
            val tvTitle = rankView.findViewById<TextView>(R.id.tv_title)
            tvTitle.text = bean.commodityName
            val tvSource = rankView.findViewById<TextView>(R.id.tv_news_source)
            tvSource.text = bean.masterName
            rankView.click {
                startActivity<TicketDescActivity>("ID" to bean.commodityId)
            }
        }
    }

    /**
     * The adapter's load-more callback never requests a page itself, since requests come only from
     * the scroll listener. It only shows the end state or consumes a pending failure.
     */
    override fun onLoadMoreRequested() {
        if (!mLoadMoreFail) {
            if (mLoadMoreEnd) {
                mAdapter.loadMoreEnd()
            }
        } else {
            mLoadMoreFail = false
            mAdapter.loadMoreFail()
        }
    }

    /**
     * The first time the window gains focus, it scrolls back to position 0 so the header is in
     * view.
     */
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        if (mIsFirstTime && hasFocus) {
            mIsFirstTime = false
            recyclerView.smoothScrollToPosition(0)
        }
    }

    companion object {
        /**
         * Starts this screen from any `FragmentActivity` without extras; no extras are needed
         * because the list always starts at page 1.
         */
        fun launch(activity: FragmentActivity) {
            activity.startActivity(Intent(activity, NotifyNewsActivity::class.java))
        }
    }
}
