/*
 * Shows the user's deduction orders as a paged list, filtered by tab, with pull-to-refresh and
 * paging when scrolling reaches the end. Tab changes, refresh and the first load all go through
 * reloadList to fetch page 1, while an idle scroll that shows the last row advances page and calls
 * getList. Every request is tagged with a request id, so only the newest reply changes state. A
 * successful reply replaces or extends mData, and a failed later page rolls page back and sets
 * mLoadMoreFail, which the next scroll or load-more callback turns into the adapter's failure
 * footer.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.coupon.activity

import android.content.Intent
import android.os.Bundle

import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.android.material.tabs.TabLayout
import com.lzy.okgo.model.HttpParams

import io.dcloud.m.cangpinpiao.d3.pcz.cn.R
import io.dcloud.m.cangpinpiao.d3.pcz.cn.coupon.adapter.DeductionOrderAdapter
import io.dcloud.m.cangpinpiao.d3.pcz.cn.coupon.model.DeductionOrderDetailInfo
import io.dcloud.m.cangpinpiao.d3.pcz.cn.http.HoBaseResponse
import io.dcloud.m.cangpinpiao.d3.pcz.cn.http.HoCallback
import io.dcloud.m.cangpinpiao.d3.pcz.cn.http.OkgoNet
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model.ListInfo

import kotlinx.android.synthetic.main.activity_deduction_order.*

import m.base.view.activity.BaseActivity

import org.jetbrains.anko.startActivity

class DeductionOrderActivity : BaseActivity(), BaseQuickAdapter.RequestLoadMoreListener {
    companion object {
        fun launch(activity: FragmentActivity) {
            activity.startActivity(Intent(activity, DeductionOrderActivity::class.java))
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_deduction_order
    /**
     * Set only when a request for a page above 1 fails. The next scroll to the end or load-more
     * callback clears it and shows the failure footer, so the scroll after that retries the
     * request.
     */
    private var mLoadMoreFail = false
    /**
     * Copied from the server's lastPage flag. While it is true, reaching the end shows the end
     * footer instead of sending another request.
     */
    private var mLoadMoreEnd = false
    private val mData by lazy { mutableListOf<DeductionOrderDetailInfo>() }
    private val mAdapter by lazy { DeductionOrderAdapter(R.layout.item_deduction_order, mData) }

    private var page = 1
    private var orderStatus = -1
    /**
     * Raised by each getList call. A reply whose captured id no longer matches is dropped, so a
     * slow reply for an old tab cannot mix its rows into the new filter.
     */
    private var mRequestId = 0
    /**
     * True while the newest request is in flight, which stops the scroll listener from firing a
     * second page request.
     */
    private var mLoading = false
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binds()
    }

    private fun binds() {

        mImmersionBar?.statusBarDarkFont(false, 0.2f)
                ?.statusBarView(top_view)
                ?.init()
        toolbar.setBackClickListener(this)
        toolbar.setTitle("抵用订单")
        tab_layout.addTab(tab_layout.newTab().setText("全部订单"))
        tab_layout.addTab(tab_layout.newTab().setText("待付款"))
        tab_layout.addTab(tab_layout.newTab().setText("待发货"))
        tab_layout.addTab(tab_layout.newTab().setText("待收货"))
        tab_layout.addTab(tab_layout.newTab().setText("待评价"))
        recyclerView.layoutManager = LinearLayoutManager(this)
        mAdapter.setEmptyView(R.layout.empty_layout, recyclerView)
        mAdapter.setOnItemClickListener { adapter, _, position ->
            val item = (adapter.getItem(position) as DeductionOrderDetailInfo)
            // Opens the detail screen with this row's masterOrderId and orderCode as extras.
            startActivity<DeductionOrderDetailActivity>("MASTER_ORDER_ID" to item.masterOrderId, "ORDER_CODE" to item.orderCode)
        }
        recyclerView.adapter = mAdapter
        tab_layout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(p0: TabLayout.Tab?) {
            }

            override fun onTabUnselected(p0: TabLayout.Tab?) {
            }

            // Tab position maps to the order status filter; -1 means all orders
            override fun onTabSelected(tab: TabLayout.Tab) {
                when (tab.position) {
                    0 -> {
                        orderStatus = -1

                    }
                    1 -> {
                        orderStatus = 1
                    }
                    2 -> {
                        orderStatus = 2
                    }
                    3 -> {
                        orderStatus = 3
                    }
                    4 -> {
                        orderStatus = 4
                    }
                }
                reloadList()
            }
        })
        // The first load uses orderStatus -1, the "all orders" tab.
        reloadList()
        mAdapter.setOnLoadMoreListener(this, recyclerView)
        // Loads the next page once scrolling stops at the last item
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    val layoutManager = recyclerView.layoutManager
                    if (layoutManager is LinearLayoutManager) {
                        // The last visible position equals itemCount - 1 only when the final
                        // adapter row is on screen.
                        if (!mLoading && layoutManager.findLastVisibleItemPosition() == mAdapter.itemCount - 1) {
                            if (!mLoadMoreFail) {
                                if (!mLoadMoreEnd) {
                                    // page is advanced before the request. If it fails,
                                    // onErrorResponse puts it back to pageNum - 1.
                                    page++
                                    getList(orderStatus, page)
                                } else {
                                    mAdapter.loadMoreEnd()
                                }
                            } else {
                                // The flag is cleared here, so the following scroll to the end
                                // requests the same page again.
                                mLoadMoreFail = false
                                mAdapter.loadMoreFail()
                            }
                        }
                    }
                }
            }
        })
        refresh_layout.setOnRefreshListener {
            reloadList()
        }
    }

    private fun reloadList() {
        // mData is not cleared here. It is cleared when the reply reports firstPage, so the old
        // rows stay visible until then.
        page = 1
        getList(orderStatus, page)
    }

    private fun getList(orderStatus: Int, pageNum: Int) {
        val params = HttpParams()
        // For -1 the parameter is left out, so no status filter is sent.
        if (orderStatus != -1)
            params.put("orderStatus", orderStatus)
        params.put("pageNum", pageNum)
        params.put("pageSize", 20)
        // The pre-increment makes this request's captured id equal to mRequestId at the moment it
        // is sent.
        val requestId = ++mRequestId
        mLoading = true
        OkgoNet.getInstance().post("https://api.app.example/app/order/use/getMasterOrderList", params, object : HoCallback<ListInfo<DeductionOrderDetailInfo>>() {
            override fun handleSuccess(json: String, result: HoBaseResponse<ListInfo<DeductionOrderDetailInfo>>) {
                if (requestId != mRequestId) return
                mLoading = false
                (result.data as ListInfo<DeductionOrderDetailInfo>).let { info ->
                    mLoadMoreEnd = info.lastPage
                    // Only a first-page reply wipes the list, and later pages are appended.
                    if (info.firstPage)
                        mData.clear()
                    refreshList(info.list)
                }
            }

            override fun onErrorResponse(err: String) {
                if (requestId != mRequestId) return
                mLoading = false
                if (refresh_layout.isRefreshing)
                    refresh_layout.isRefreshing = false
                // For example, if page 3 fails, page goes back to 2 and the failure flag is set. A
                // page-1 failure changes neither, and only stops the refresh spinner.
                if (pageNum > 1) {
                    page = pageNum - 1
                    mLoadMoreFail = true
                }
            }
        })
    }

    /**
     * A null list leaves mData unchanged and keeps the refresh spinner running.
     */
    private fun refreshList(list: List<DeductionOrderDetailInfo>?) {
        list?.let {
            mData.addAll(it)
            mAdapter.notifyDataSetChanged()
            if (refresh_layout.isRefreshing)
                refresh_layout.isRefreshing = false
        }
    }

    /**
     * This callback never fetches anything, since fetching happens only in the scroll listener. It
     * only moves the adapter's footer to its end or failure state.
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
}
