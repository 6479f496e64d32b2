/*
 * Shows a paged list of the user's items, fetched with commodityStatus 0, in one of two adapter
 * layouts that share a single data list. getList requests a page. A response marked firstPage
 * clears the list before its items are appended, so every page-1 reload replaces the content.
 * Paging is driven by a scroll listener that calls loadMoreOption when scrolling stops on the last
 * item, and the mLoadMoreEnd and mLoadMoreFail flags decide whether it fetches, shows the end or
 * shows a failure. Swipe refresh, onResume and becoming visible all reset page to 1, and each
 * response's cart count goes to an optional listener.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.fragment

import android.graphics.Typeface
import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.chad.library.adapter.base.BaseQuickAdapter
import com.lzy.okgo.model.HttpParams

import io.dcloud.m.cangpinpiao.d3.pcz.cn.R
import io.dcloud.m.cangpinpiao.d3.pcz.cn.adapter.ForSaleListAdapter
import io.dcloud.m.cangpinpiao.d3.pcz.cn.global.Global
import io.dcloud.m.cangpinpiao.d3.pcz.cn.http.HoBaseResponse
import io.dcloud.m.cangpinpiao.d3.pcz.cn.http.HoCallback
import io.dcloud.m.cangpinpiao.d3.pcz.cn.http.OkgoNet
import io.dcloud.m.cangpinpiao.d3.pcz.cn.main.decoration.LinearSpacingItemDecoration
import io.dcloud.m.cangpinpiao.d3.pcz.cn.main.fragment.FirstPublishFragment
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model.FirstPublishInfo
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model.ListInfo
import io.dcloud.m.cangpinpiao.d3.pcz.cn.utils.HawkUtils

import m.base.view.fragment.BaseFragment

/**
 * 我发布的-在售
 */
class ForSaleFragment : BaseFragment(), BaseQuickAdapter.RequestLoadMoreListener {

    /**
     * Builds a fresh fragment without an arguments bundle.
     */
    companion object {
        fun instance(): ForSaleFragment{
            val fragment = ForSaleFragment()
            return fragment
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_single_rv
    }

    /**
     * Null until onViewCreated, so every use goes through a safe call.
     */
    private var recyclerView: RecyclerView? = null
    private var typeFace: Typeface? = null

    /**
     * One list backs both adapters, so each change to it must be followed by notifying both.
     */
    private val mData by lazy { arrayListOf<FirstPublishInfo>() }

    /**
     * Chooses which adapter is attached; the big-picture layout is the default.
     */
    private var mIsBigPic = true
    /**
     * The two adapters differ in layout and in the third flag, which is false here and true for
     * the small one.
     */
    private val mBigPicAdapter by lazy { ForSaleListAdapter(R.layout.item_for_sale_big_pic, mData, false) }
    private val mSmallPicAdapter by lazy { ForSaleListAdapter(R.layout.item_for_sale_small_pic, mData, true) }
    /**
     * The last requested page number; onErrorResponse steps it back so the failed page is
     * requested again.
     */
    private var page = 1
    /**
     * Copied from the latest response's lastPage, and it stops further fetches until a new
     * response clears it.
     */
    private var mLoadMoreEnd = false
    /**
     * Set on a failed request and cleared by the next load-more check, which shows the failure
     * instead of fetching.
     */
    private var mLoadMoreFail = false

    private var mCartNumListener: FirstPublishFragment.CartNumListener? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        recyclerView = view.findViewById(R.id.rv)
        binds()
    }

    override fun initTypeFace() {
        // activity!! throws if the fragment is detached, and only the big-picture adapter receives
        // the typeface.
        typeFace = Global.getTitleBoldTypeFace(activity!!.assets)
        mBigPicAdapter.setTypeFace(typeFace)
        mBigPicAdapter.notifyDataSetChanged()
    }

    private fun binds() {
        recyclerView?.layoutManager = LinearLayoutManager(activity)
        // Both adapters get an empty view, so whichever one is attached shows it when mData is
        // empty.
        mBigPicAdapter.setEmptyView(R.layout.empty_layout, recyclerView)
        mSmallPicAdapter.setEmptyView(R.layout.empty_layout, recyclerView)
        mBigPicAdapter

        recyclerView?.addItemDecoration(LinearSpacingItemDecoration.Builder().hasHead(false).top(12).bottom(12).build())

        if (mIsBigPic) {
            recyclerView?.adapter = mBigPicAdapter
        } else {
            recyclerView?.adapter = mSmallPicAdapter
        }
        // Both adapters register this fragment, so paging keeps working after switchShowType swaps
        // them.
        mBigPicAdapter.setOnLoadMoreListener(this, recyclerView)
        mSmallPicAdapter.setOnLoadMoreListener(this, recyclerView)

        // view!! holds here because binds runs from onViewCreated after super.
        val refreshLayout = view!!.findViewById<SwipeRefreshLayout>(R.id.refresh_layout)
        // The refresh sets page to 1, and the response's firstPage flag clears the old items.
        refreshLayout.setOnRefreshListener {
            page = 1
            getList(page)
        }
        recyclerView?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    val layoutManager: RecyclerView.LayoutManager? = recyclerView.layoutManager
                    if (layoutManager is LinearLayoutManager) {
                        // This position counts partly visible items, so with itemCount 10,
                        // stopping with position 9 on screen triggers a load.
                        val lastCompletelyVisibleItemPosition = layoutManager.findLastVisibleItemPosition()
                        // 判断是否滚动到底部
                        if (mIsBigPic) {
                            if (lastCompletelyVisibleItemPosition == mBigPicAdapter.itemCount-1) {
                                loadMoreOption()
                            }
                        } else {
                            if (lastCompletelyVisibleItemPosition == mSmallPicAdapter.itemCount-1) {
                                loadMoreOption()
                            }
                        }
                    }
                }
            }
        })
    }

    /**
     * A pending failure is shown once and cleared without fetching, so the next call retries.
     * Otherwise a reached end is shown, or page rises by one and the next page is fetched.
     */
    private fun loadMoreOption() {
        if (!mLoadMoreFail) {
            if (!mLoadMoreEnd) {
                page++
                getList(page)
            } else {
                mBigPicAdapter.loadMoreEnd()
                mSmallPicAdapter.loadMoreEnd()
            }
        } else {
            mLoadMoreFail = false
            mBigPicAdapter.loadMoreFail()
            mSmallPicAdapter.loadMoreFail()
        }
    }

    /**
     * Swaps only the adapter, because the data is shared and needs no new request.
     */
    fun switchShowType(isBigPic: Boolean) {
        mIsBigPic = isBigPic
        if (isBigPic) {
            recyclerView?.adapter = mBigPicAdapter
        } else {
            recyclerView?.adapter = mSmallPicAdapter
        }
    }

    /**
     * Resetting page also makes the next load-more request page 2.
     */
    override fun onResume() {
        super.onResume()
        // This reloads from page 1, which replaces the list.
        page = 1
        getList(page)
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // The mRootView check skips requests when the view does not exist yet.
        if (isVisibleToUser) {
            if (mRootView != null) {
                page = 1
                getList(page)
            }
        }
    }

    /**
     * The page parameter shadows the field. For page 2 the request sends pageNum 2 and pageSize
     * 10, plus userId only when personal info is stored.
     */
    private fun getList(page: Int) {
        val params = HttpParams()
        params.put("commodityStatus", 0)
        params.put("pageNum", page)
        params.put("pageSize", 10)
        if (HawkUtils.getPersonal() != null) {
            params.put("userId", HawkUtils.getPersonal().userId)
        }
        OkgoNet.instance.get("https://api.collectibles.example/app/appCommodityCatalog/getAppCommodityList", params, object : HoCallback<ListInfo<FirstPublishInfo>>() {

            override fun handleSuccess(json: String, response: HoBaseResponse<ListInfo<FirstPublishInfo>>) {
                val info = response.data
                if (info != null) {
                    mLoadMoreEnd = info.lastPage
                    // Clearing follows the server's firstPage flag, not the page that was
                    // requested.
                    if (info.firstPage) {
                        mData.clear()
                    }
                    refreshList(info.list)
                    mBigPicAdapter.loadMoreComplete()
                    mSmallPicAdapter.loadMoreComplete()
                    // Runs after every successful response with non-null data.
                    mCartNumListener?.onCartNumRefresh(info.cartsNumber)
                }
            }

            // On failure the list stays as it was, the page number steps back and the refresh
            // indicator stops.
            override fun onErrorResponse(err: String) {
                if (page > 1) {
                    // Here page is the parameter, so a failed page 3 sets the field to 2 and the
                    // next load fetches 3 again. Page 1 stays 1.
                    this@ForSaleFragment.page = page - 1
                }
                // The next load-more call shows the failure instead of fetching.
                mLoadMoreFail = true
                view?.findViewById<SwipeRefreshLayout>(R.id.refresh_layout)?.isRefreshing = false
            }
        })
    }

    /**
     * Appends to the list. A null list changes nothing, and the refresh indicator then keeps
     * spinning.
     */
    private fun refreshList(list: List<FirstPublishInfo>?) {
        if (list != null) {
            mData.addAll(list)
            mBigPicAdapter.notifyDataSetChanged()
            mSmallPicAdapter.notifyDataSetChanged()
            val refreshLayout = view?.findViewById<SwipeRefreshLayout>(R.id.refresh_layout)
            if (refreshLayout != null && refreshLayout.isRefreshing) {
                refreshLayout.isRefreshing = false
            }
        }
    }

    /**
     * Unlike loadMoreOption, this never fetches. With neither flag set it does nothing and leaves
     * fetching to the scroll listener.
     */
    override fun onLoadMoreRequested() {
        if (!mLoadMoreFail) {
            if (mLoadMoreEnd) {
                mBigPicAdapter.loadMoreEnd()
                mSmallPicAdapter.loadMoreEnd()
            }
        } else {
            mLoadMoreFail = false
            mBigPicAdapter.loadMoreFail()
            mSmallPicAdapter.loadMoreFail()
        }
    }

    /**
     * Replaces any earlier listener.
     */
    fun setCartNumListener(cartNumListener: FirstPublishFragment.CartNumListener) {
        mCartNumListener = cartNumListener
    }
}
