/*
 * Shows a paged list of items for the current user in either a big-picture or small-picture
 * layout. Both adapters share one mData list, so switching layouts only swaps the adapter attached
 * to the RecyclerView and does not reload anything. Pull-to-refresh, onResume and becoming visible
 * all reset page to 1 and call getList. Scrolling to the last row while idle calls loadMoreOption,
 * which requests the next page unless the server reported lastPage. The getList callbacks clear
 * mData on the first page, append rows and notify both adapters, or roll page back and show a
 * toast on error.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.fragment

import android.os.Bundle
import android.view.View
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.lzy.okgo.model.HttpParams

import io.dcloud.m.cangpinpiao.d3.pcz.cn.R
import io.dcloud.m.cangpinpiao.d3.pcz.cn.adapter.HistorySaleAdapter
import io.dcloud.m.cangpinpiao.d3.pcz.cn.http.HoBaseResponse
import io.dcloud.m.cangpinpiao.d3.pcz.cn.http.HoCallback
import io.dcloud.m.cangpinpiao.d3.pcz.cn.http.OkgoNet
import io.dcloud.m.cangpinpiao.d3.pcz.cn.main.decoration.LinearSpacingItemDecoration
import io.dcloud.m.cangpinpiao.d3.pcz.cn.main.fragment.FirstPublishFragment
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model.FirstPublishInfo
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model.ListInfo
import io.dcloud.m.cangpinpiao.d3.pcz.cn.utils.HawkUtils

import kotlinx.android.synthetic.main.fragment_single_rv.*

import m.base.view.fragment.BaseFragment

/**
 * 历史销售
 */
class HistorySaleFragment : BaseFragment(), BaseQuickAdapter.RequestLoadMoreListener {
    companion object {
        fun instance(): HistorySaleFragment {
            return HistorySaleFragment()
        }
    }

    private var mCartNumListener: FirstPublishFragment.CartNumListener? = null//购物车数目监听器
    /**
     * Copied from the response's lastPage; while true, scrolling to the bottom shows the end state
     * instead of requesting another page.
     */
    private var mLoadMoreEnd: Boolean = false//控制加载进度状态
    private var mLoadMoreFail: Boolean = false//控制加载进度状态
    /**
     * Both adapters are built on this same list, so appending here and notifying updates whichever
     * adapter is attached.
     */
    private val mData: MutableList<FirstPublishInfo> by lazy { mutableListOf<FirstPublishInfo>() }//列表清单集合
    private var mIsBigPic: Boolean = true//是否大图
    /**
     * Lazy, so the adapter is built on first use in binds(), when activity is available.
     */
    private val mBigPicAdapter: HistorySaleAdapter by lazy {
        HistorySaleAdapter(activity, R.layout.item_for_sale_big_pic, mData, false)
    }//大图adapter
    private val mSmallPicAdapter: HistorySaleAdapter by lazy {
        HistorySaleAdapter(activity, R.layout.item_for_sale_small_pic, mData, true)
    }//小图adapter
    /**
     * Advanced before a load-more request and rolled back by onErrorResponse if that request
     * fails.
     */
    private var page = 1//当前页数

    override fun getLayoutId(): Int = R.layout.fragment_single_rv

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binds()
    }

    /**
     * 初始化列表及刷新、加载事件
     */
    private fun binds() {
        recyclerView.layoutManager = LinearLayoutManager(activity)//这里用线性显示 类似于listview
        // Each adapter gets its own empty view, so an empty list shows the empty layout in either
        // display mode.
        mBigPicAdapter.setEmptyView(R.layout.empty_layout, recyclerView)//大图设置空态
        mSmallPicAdapter.setEmptyView(R.layout.empty_layout, recyclerView)//小图设置空态
        recyclerView.addItemDecoration(LinearSpacingItemDecoration.Builder().hasHead(false).top(12).bottom(12).build())//设置间距
        //大图/小图显示控制
        if (mIsBigPic) {
            recyclerView?.adapter = mBigPicAdapter
        } else {
            recyclerView?.adapter = mSmallPicAdapter
        }
        // Both adapters register the listener, so load-more still works after switchShowType swaps
        // them.
        mBigPicAdapter.setOnLoadMoreListener(this, recyclerView)
        mSmallPicAdapter.setOnLoadMoreListener(this, recyclerView)
        //控制刷新事件
        refresh_layout.setOnRefreshListener {
            // With page 1, the response's firstPage flag clears the old rows before the new ones
            // are added.
            page = 1
            getList(page)
        }
        //控制滑动触底事件，以进行加载操作
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    recyclerView.layoutManager?.let {
                        if (it is LinearLayoutManager) {
                            //获取最后一个可见的ItemPosition
                            val lastVisibleItem: Int = it.findLastVisibleItemPosition()
                            if (mIsBigPic) {
                                // Fires only when the final adapter position is visible. For
                                // example, with itemCount 11, lastVisibleItem must be 10.
                                if (lastVisibleItem == mBigPicAdapter.itemCount - 1) {
                                    loadMoreOption()
                                }
                            } else {
                                if (lastVisibleItem == mSmallPicAdapter.itemCount - 1) {
                                    loadMoreOption()
                                }
                            }
                        }
                    }
                }
            }
        })
    }

    /**
     * 加载更多item控制
     */
    private fun loadMoreOption() {
        // A pending failure takes priority: it is consumed and shown instead of starting a
        // request.
        if (!mLoadMoreFail) {
            if (!mLoadMoreEnd) {
                // Increments before the request. For example, at page 2 this requests page 3.
                page += 1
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
     * 切换item大/小图显示
     */
    fun switchShowType(isBigPic: Boolean) {
        // Only the flag and the attached adapter change. If the view does not exist yet, binds()
        // later reads mIsBigPic and attaches the matching adapter.
        this.mIsBigPic = isBigPic
        if (isBigPic) {
            recyclerView?.adapter = mBigPicAdapter
        } else {
            recyclerView?.adapter = mSmallPicAdapter
        }
    }

    /**
     * 页面每次可见时都会调用
     */
    override fun onResume() {
        super.onResume()
        // Reloads from page 1, and the first-page response clears the old rows.
        page = 1
        getList(page)
    }

    /**
     * ViewPager和fragment配合使用时会调用这个方法,可用于懒加载
     * 可见时重新获取列表
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // setUserVisibleHint can arrive before the view exists, so the request is made only once
        // mRootView is non-null.
        if (isVisibleToUser && mRootView != null) {
            page = 1
            getList(page)
        }
    }

    /**
     * 获取列表
     */
    private fun getList(page: Int) {
        val params = HttpParams()
        // Fixed filter value and a page size of 10. pageNum comes from the caller.
        params.put("commodityStatus", 2)
        params.put("pageNum", page)
        params.put("pageSize", 10)
        // userId is sent only when a personal record is stored. Otherwise the request goes without
        // it.
        if (HawkUtils.getPersonal() != null) {
            params.put("userId", HawkUtils.getPersonal().userId)
        }
        OkgoNet.instance.get("https://api.shop.example/app/appCommodityCatalog/getAppCommodityList", params,
            object : HoCallback<ListInfo<FirstPublishInfo>>() {
                override fun handleSuccess(json: String, response: HoBaseResponse<ListInfo<FirstPublishInfo>>) {
                    (response.data as ListInfo<FirstPublishInfo>).let {
                        // Stored before the rows are appended, so the next bottom scroll already
                        // knows whether more pages exist.
                        mLoadMoreEnd = it.lastPage
                        // Only a first-page response replaces the list. For example, a refresh
                        // that returns page 1 drops the old rows, while page 2 is appended.
                        if (it.firstPage) mData.clear()
                        refreshList(it.list)
                        mBigPicAdapter.loadMoreComplete()
                        mSmallPicAdapter.loadMoreComplete()
                        // The server's cart count is forwarded only if a listener was set through
                        // setCartNumListener.
                        mCartNumListener?.onCartNumRefresh(it.cartsNumber)
                    }
                }

                override fun onErrorResponse(err: String) {
                    // Here page is getList's parameter, which shadows the field. A failed page 3
                    // sets the field to 2, so the next bottom scroll requests page 3 again. A
                    // failed page 1 leaves it at 1.
                    if (page > 1) {
                        this@HistorySaleFragment.page = page - 1
                    }
                    // refreshList is not reached on error, so the refresh spinner is stopped here.
                    if (null != refresh_layout && refresh_layout.isRefreshing()) {
                        refresh_layout.setRefreshing(false)
                    }
                    // The callback can arrive after the fragment is detached, in which case no
                    // toast is shown.
                    activity?.let { Toast.makeText(it, err, Toast.LENGTH_SHORT).show() }
                }
            })
    }

    /**
     * 刷新列表
     */
    private fun refreshList(list: List<FirstPublishInfo>?) {
        // A null list appends nothing, notifies neither adapter and leaves the refresh state as it
        // is.
        list?.let {
            mData.addAll(it)
            // Both adapters are notified, so the one that is not attached stays in sync for a
            // later switch.
            mBigPicAdapter.notifyDataSetChanged()
            mSmallPicAdapter.notifyDataSetChanged()
            if (null != refresh_layout) {
                if (refresh_layout.isRefreshing()) {
                    refresh_layout.setRefreshing(false)
                }
            }
        }
    }

    /**
     * 加载更多请求回调监听
     */
    override fun onLoadMoreRequested() {
        // Unlike loadMoreOption, this never fetches a page. It only shows the end or failure
        // state, and fetching is driven by the scroll listener.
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
     * 设置购物车数目刷新监听器
     */
    fun setCartNumListener(cartNumListener: FirstPublishFragment.CartNumListener) {
        this.mCartNumListener = cartNumListener
    }
}
