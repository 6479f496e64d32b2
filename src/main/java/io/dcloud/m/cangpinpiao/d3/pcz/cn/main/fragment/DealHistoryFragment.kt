/*
 * Shows a paged commodity circulation history in a RecyclerView with pull-to-refresh and search. A
 * search, a refresh and each resume reset to page 1. The adapter's load-more callback moves to the
 * next page. All of them go through getHistoryList. The shared pageNum and loadStatus tell the
 * response handler whether to replace mData or add to it. The adapter shows mData directly. After
 * each successful reply, load-more stays on only while pageNum * pageSize is below the server's
 * total.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.main.fragment

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.lzy.okgo.model.HttpParams
import io.dcloud.m.cangpinpiao.d3.pcz.cn.R
import io.dcloud.m.cangpinpiao.d3.pcz.cn.adapter.DealHistoryAdapter
import io.dcloud.m.cangpinpiao.d3.pcz.cn.base.TicketBaseFragment
import io.dcloud.m.cangpinpiao.d3.pcz.cn.global.Global
import io.dcloud.m.cangpinpiao.d3.pcz.cn.http.HoBaseResponse
import io.dcloud.m.cangpinpiao.d3.pcz.cn.http.HoCallback
import io.dcloud.m.cangpinpiao.d3.pcz.cn.http.OkgoNet
import io.dcloud.m.cangpinpiao.d3.pcz.cn.main.model.CommodityHistoryInfo
import kotlinx.android.synthetic.main.fragment_deal_history.view.*
import m.widget.loading.SubLoading

class DealHistoryFragment : TicketBaseFragment() {
    private var commodityId = 0
    var searchContent: String = ""

    /**
     * The adapter reads this list by reference, so it is only changed in place with clear and
     * addAll, followed by notifyDataSetChanged.
     */
    private val mData by lazy { mutableListOf<CommodityHistoryInfo.X>() }
    private val mAdapter by lazy {
        DealHistoryAdapter(R.layout.item_deal_history, mData)
    }


    override fun getLayoutRes() = R.layout.fragment_deal_history

    /**
     * A search starts again from page 1 and is the only path that shows the loading dialog.
     */
    override fun setSearchTxt(searchContent: String) {
        this.searchContent = searchContent
        getDataByRefreshOrInit(true)
    }

    override fun initView(root: View) {
        view!!.recyclerView.layoutManager = LinearLayoutManager(activity)
        mAdapter.setEmptyView(R.layout.empty_layout, view!!.recyclerView)
        view!!.recyclerView.adapter = mAdapter


        // Pull-to-refresh drops any search text first, so the list goes back to the unfiltered
        // results.
        view!!.refresh_layout.setOnRefreshListener {
            searchContent = ""
            getDataByRefreshOrInit(false)
        }
    }

    /**
     * Every resume reloads page 1, which throws away pages loaded earlier.
     */
    override fun onResume() {
        super.onResume()
        getDataByRefreshOrInit(false)
    }


    private fun getDataByRefreshOrInit(isInit: Boolean) {
        pageNum = 1
        loadStatus = LoadStatus.REFRESH
        getHistoryList(isInit)
    }

    private fun getDataByLoadMore(isInit: Boolean) {
        // The page is advanced before the request. onErrorResponse steps it back if that page
        // fails.
        pageNum = pageNum + 1
        loadStatus = LoadStatus.LOADMORE
        getHistoryList(isInit)
    }

    private fun getHistoryList(isInit: Boolean) {
        if (isInit) {
            showSubLoading()
        }
        val params = HttpParams()
        // A value of 0 means no commodity filter is sent.
        if (commodityId != 0) {
            params.put("commodityId", commodityId)
        }
        params.put("pageNum", pageNum)
        params.put("pageSize", pageSize)
        // Blank text, including text of only whitespace, sends no name filter.
        if (searchContent.isNotBlank()) {
            params.put("name", searchContent)
        }


        OkgoNet.getInstance()
                .get("https://api.shop.example/app/appCommodityApplyCirculate/getApplyHistoryList", params, object : HoCallback<CommodityHistoryInfo.Data>() {
                    override fun handleSuccess(json: String, response: HoBaseResponse<CommodityHistoryInfo.Data>) {
                        SubLoading.closeDialog(mSubDialog)
                        val data = response.data
                        // Both indicators stop before the null check, so a reply with null data
                        // still ends the spinners and leaves the list as it was.
                        adapterLoadMoreAndRefreshComplete()
                        if (data != null) {
                            // A refresh replaces the list, and a load-more adds to its end.
                            if (loadStatus == LoadStatus.REFRESH) {
                                mData.clear()
                            }
                            mData.addAll(data.list)
                            adapterChange()
                            // For example, with pageSize 10, pageNum 3 and total 25, 30 >= 25
                            // holds, so load-more is turned off.
                            if (pageNum * pageSize >= data.total) {
                                mAdapter.setEnableLoadMore(false)
                            } else {
                                mAdapter.setEnableLoadMore(true)
                            }
                        }

                    }

                    override fun onErrorResponse(err: String) {
                        // Undoes the increment from getDataByLoadMore so that the next load-more
                        // asks for the same page again. Page 1 is never decremented.
                        if (loadStatus == LoadStatus.LOADMORE && pageNum > 1) {
                            pageNum = pageNum - 1
                        }
                        adapterLoadMoreAndRefreshComplete()
                        SubLoading.closeDialog(mSubDialog)
                        Global.showToast(err)
                    }
                })
    }

    fun adapterChange() {
        if (loadStatus == LoadStatus.REFRESH) {
            // Only a refresh jumps back to the top, so a load-more keeps the scroll position.
            view!!.recyclerView.scrollToPosition(0)
        }
        mAdapter.notifyDataSetChanged()
    }

    fun adapterLoadMoreAndRefreshComplete() {
        // Each indicator is stopped only if it is running, so one method serves both refresh and
        // load-more.
        if (mAdapter.isLoading) {
            mAdapter.loadMoreComplete()
        }
        if (view!!.refresh_layout.isRefreshing) {
            view!!.refresh_layout.isRefreshing = false
        }
    }

    override fun initListener() {
        mAdapter.setOnLoadMoreListener(object : BaseQuickAdapter.RequestLoadMoreListener {
            override fun onLoadMoreRequested() {
                // Ignores load-more while a refresh is running, so the two requests don't both
                // change pageNum and loadStatus.
                if (view!!.refresh_layout.isRefreshing) return
                getDataByLoadMore(false)
            }
        }, view!!.recyclerView)
    }
}
