/*
 * Shows a two-column, paged grid of goods from a server list endpoint, with sort toggles, a
 * subscribed-only switch, pull-to-refresh and keyword search. Each trigger resets or advances page
 * and then calls getList. Its callback appends results to mData, the same list the adapter
 * renders, and clears that list first when the server marks the page as first. The flags
 * mLoadMoreEnd and mLoadMoreFail are written by that callback and read by both the scroll listener
 * and onLoadMoreRequested. So the server response decides whether the next scroll to the bottom
 * fetches, shows the end state or shows a failure.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.coupon.fragment

import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.lzy.okgo.model.HttpParams

import io.dcloud.m.cangpinpiao.d3.pcz.cn.R
import io.dcloud.m.cangpinpiao.d3.pcz.cn.coupon.activity.FineGoodDetailActivity
import io.dcloud.m.cangpinpiao.d3.pcz.cn.coupon.adapter.FineGoodAdapter
import io.dcloud.m.cangpinpiao.d3.pcz.cn.coupon.model.FineGoodInfo
import io.dcloud.m.cangpinpiao.d3.pcz.cn.global.Global
import io.dcloud.m.cangpinpiao.d3.pcz.cn.http.HoBaseResponse
import io.dcloud.m.cangpinpiao.d3.pcz.cn.http.HoCallback
import io.dcloud.m.cangpinpiao.d3.pcz.cn.http.OkgoNet
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model.ListInfo

import kotlinx.android.synthetic.main.fragment_fine_good.*

import m.base.view.fragment.BaseFragment
import m.widget.ext.click

import org.jetbrains.anko.internals.AnkoInternals
import org.jetbrains.anko.sdk27.coroutines.onClick

/**
 * Implements the adapter's load-more listener, but next pages are requested from the scroll
 * listener in binds; the listener callback only reports end or failure states.
 */
class FineGoodFragment : BaseFragment(), BaseQuickAdapter.RequestLoadMoreListener {

    private val mData by lazy { ArrayList<FineGoodInfo>() }
    /**
     * The adapter is built over mData itself, so changing mData and then calling
     * notifyDataSetChanged is how new items reach the grid.
     */
    private val mAdapter by lazy { FineGoodAdapter(R.layout.item_fine_good, mData) }
    /**
     * Set from the server's lastPage flag on each successful response; while true, reaching the
     * bottom shows the end marker instead of fetching.
     */
    private var mLoadMoreEnd = false
    /**
     * Set on any request error and cleared the first time either load-more path reports it, so one
     * failure shows one failure state and the next bottom hit fetches again.
     */
    private var mLoadMoreFail = false
    // 页码
    private var page = 1
    // 关键词
    private var keyword: String = ""
    // 排序规则（0-默认，1/2-时间，3/4-销量，5/6-等级排名）
    private var sort: Int = 0
    // 是否关注中
    private var isSubscribe: Boolean = false

    companion object {
        /**
         * Plain factory with no arguments; the keyword is supplied later through doSearch.
         */
        fun instance() = FineGoodFragment()
    }

    override fun getLayoutId(): Int = R.layout.fragment_fine_good

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The views come from the synthetic layout import and exist only once the view is created,
        // so all wiring happens here.
        binds()
    }

    private fun binds() {
        recyclerView.layoutManager = GridLayoutManager(activity, 2)
        recyclerView.adapter = mAdapter
        mAdapter.setOnItemClickListener { adapter, _, position ->
            val goodId = (adapter.getItem(position) as FineGoodInfo).commodityId
            AnkoInternals.internalStartActivity(requireActivity(), FineGoodDetailActivity::class.java, arrayOf("ID" to goodId))
        }
        // The first load uses page 1, sort 0 (no sort parameter sent), an empty keyword and
        // isSubscribe false.
        getList()

        // Each sort header cycles its own pair of codes: from any other code the first tap picks
        // the up-arrow code, and later taps alternate. For example, from sort 0 a tap on time
        // gives 1 and a second tap gives 2; tapping sales then gives 3, since 2 is not in the
        // sales pair. resetRank runs first so only the tapped header stays highlighted.
        ll_open_time.click {
            resetRank()
            when (sort) {
                // 时间逆序
                1 -> {
                    sort = 2
                    iv_open_time.setImageResource(R.mipmap.rank_low)
                    tv_open_time.setTextColor(Global.getColor(R.color.color_E62326)!!)
                }
                2 -> {
                    sort = 1
                    iv_open_time.setImageResource(R.mipmap.rank_top)
                    tv_open_time.setTextColor(Global.getColor(R.color.color_E62326)!!)
                }
                // 其他状态
                else -> {
                    sort = 1
                    iv_open_time.setImageResource(R.mipmap.rank_top)
                    tv_open_time.setTextColor(Global.getColor(R.color.color_E62326)!!)
                }
            }
            // Changing the sort restarts paging; old items stay in mData until the page-1 response
            // arrives with firstPage set and clears them.
            page = 1
            getList()
        }
        ll_sell_count.click {
            resetRank()
            when (sort) {
                // 销量逆序
                3 -> {
                    sort = 4
                    iv_sell_count.setImageResource(R.mipmap.rank_low)
                    tv_sell_count.setTextColor(Global.getColor(R.color.color_E62326)!!)
                }
                4 -> {
                    sort = 3
                    iv_sell_count.setImageResource(R.mipmap.rank_top)
                    tv_sell_count.setTextColor(Global.getColor(R.color.color_E62326)!!)
                }
                // 其他状态
                else -> {
                    sort = 3
                    iv_sell_count.setImageResource(R.mipmap.rank_top)
                    tv_sell_count.setTextColor(Global.getColor(R.color.color_E62326)!!)
                }
            }
            page = 1
            getList()
        }
        ll_level_rank.click {
            resetRank()
            when (sort) {
                // 等级逆序
                5 -> {
                    sort = 6
                    iv_level_rank.setImageResource(R.mipmap.rank_low)
                    tv_level_rank.setTextColor(Global.getColor(R.color.color_E62326)!!)
                }
                6 -> {
                    sort = 5
                    iv_level_rank.setImageResource(R.mipmap.rank_top)
                    tv_level_rank.setTextColor(Global.getColor(R.color.color_E62326)!!)
                }
                // 其他状态
                else -> {
                    sort = 5
                    iv_level_rank.setImageResource(R.mipmap.rank_top)
                    tv_level_rank.setTextColor(Global.getColor(R.color.color_E62326)!!)
                }
            }
            page = 1
            getList()
        }
        ll_view_collect.onClick {
            // This filter is independent of sort, so toggling it keeps the current sort code and
            // only restarts from page 1.
            isSubscribe = !isSubscribe
            if (isSubscribe) {
                iv_view_collect.setImageResource(R.mipmap.icon_user_check)
            } else {
                iv_view_collect.setImageResource(R.mipmap.icon_user_norm)
            }
            page = 1
            getList()
        }
        mAdapter.setOnLoadMoreListener(this, recyclerView)
        recyclerView.addOnScrollListener (object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                when (newState) {
                    RecyclerView.SCROLL_STATE_IDLE -> {
                        val lm = recyclerView.layoutManager
                        // GridLayoutManager is a subclass of LinearLayoutManager, so this check
                        // holds for the grid set above; a fetch starts only when the last adapter
                        // position is visible once scrolling stops.
                        if (lm is LinearLayoutManager && lm.findLastVisibleItemPosition() == mAdapter.itemCount - 1) {
                            if (!mLoadMoreFail) {
                                if (!mLoadMoreEnd) {
                                    // Advancing page before the call lets onErrorResponse roll it
                                    // back, so a failed page is requested again on the next
                                    // attempt.
                                    page++
                                    getList()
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
            }
        })
        // Pull-to-refresh reloads page 1 with the current filters; the spinner is stopped in
        // refreshList or onErrorResponse.
        refresh_layout.setOnRefreshListener {
            page = 1
            getList()
        }
    }

    private fun resetRank() {
        iv_open_time.setImageResource(R.mipmap.rank_normal)
        tv_open_time.setTextColor(Global.getColor(R.color.color_333333)!!)
        iv_sell_count.setImageResource(R.mipmap.rank_normal)
        tv_sell_count.setTextColor(Global.getColor(R.color.color_333333)!!)
        iv_level_rank.setImageResource(R.mipmap.rank_normal)
        tv_level_rank.setTextColor(Global.getColor(R.color.color_333333)!!)
    }

    private fun getList() {
        val params = HttpParams()
        params.put("pageNum", page)
        params.put("pageSize", 20)
        // Sort 0 means default ordering, expressed by leaving the parameter out rather than
        // sending zero.
        if (sort != 0) {
            params.put("sort", sort)
        }
        params.put("isSubscribe", isSubscribe)
        params.put("keyword", keyword)
        OkgoNet.getInstance().get("https://api.collectibles.example/app/appMasterCommodity/getMasterCommodityList",
                params,
                object : HoCallback<ListInfo<FineGoodInfo>>() {
                    override fun handleSuccess(json: String, response: HoBaseResponse<ListInfo<FineGoodInfo>>) {
                        // A response with null data changes neither the flags nor the list.
                        response.data?.let {
                            mLoadMoreEnd = it.lastPage
                            // Only a page the server marks as first replaces the list; later pages
                            // are appended, so page 2 after a 20-item page 1 leaves 40 items in
                            // mData.
                            if (it.firstPage) {
                                mData.clear()
                            }
                            refreshList(it.list)
                        }
                    }

                    override fun onErrorResponse(err: String) {
                        mLoadMoreFail = true
                        // Undoes the increment made by the scroll listener; page never drops below
                        // 1.
                        if (page > 1) {
                            page--
                        }
                        if (refresh_layout.isRefreshing) {
                            refresh_layout.isRefreshing = false
                        }
                    }

                })
    }

    /**
     * A null list is ignored, leaving the adapter and any running refresh spinner as they were.
     */
    private fun refreshList(list: List<FineGoodInfo>?) {
        list?.let {
            mData.addAll(it)
            mAdapter.notifyDataSetChanged()
            if (refresh_layout.isRefreshing) {
                refresh_layout.isRefreshing = false
            }
        }
    }

    override fun onLoadMoreRequested() {
        // Does not fetch. It only ends the adapter's loading state when the last page has been
        // reached, or reports a pending failure and clears the failure flag.
        if (!mLoadMoreFail) {
            if (mLoadMoreEnd) {
                mAdapter.loadMoreEnd()
            }
        } else {
            mLoadMoreFail = false
            mAdapter.loadMoreFail()
        }
    }

    fun doSearch(keyword: String) {
        // Resets to page 1 but keeps the current sort and subscribe filter, so the search combines
        // with them.
        this.keyword = keyword
        page = 1
        getList()
    }
}
