/*
 * Shows one master's original pre-sale items as a paged list with pull-to-refresh and
 * bottom-of-list loading. initData reads the master id and fetches page one. Scrolling to the last
 * row raises the inherited pageNum and fetches again, while pull-to-refresh resets pageNum to 1.
 * Each successful reply appends to mData, the list the adapter draws, and records whether it was
 * the last page. The flags mLoadMoreEnd and mLoadMoreFail decide whether the scroll listener and
 * onLoadMoreRequested fetch, show the end footer or show a failure footer.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.fragment

import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.lzy.okgo.model.HttpParams

import io.dcloud.m.cangpinpiao.d3.pcz.cn.R
import io.dcloud.m.cangpinpiao.d3.pcz.cn.adapter.MasterOriginalAdapter
import io.dcloud.m.cangpinpiao.d3.pcz.cn.base.TicketBaseFragment
import io.dcloud.m.cangpinpiao.d3.pcz.cn.coupon.activity.FineGoodDetailActivity
import io.dcloud.m.cangpinpiao.d3.pcz.cn.http.HoBaseResponse
import io.dcloud.m.cangpinpiao.d3.pcz.cn.http.HoCallback
import io.dcloud.m.cangpinpiao.d3.pcz.cn.http.OkgoNet
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model.ListInfo
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model.MasterOriginalInfo

import kotlinx.android.synthetic.main.fragment_master_original.*

import org.jetbrains.anko.internals.AnkoInternals

class MasterOriginalFragment : TicketBaseFragment(), BaseQuickAdapter.RequestLoadMoreListener {

    private var mId: Int = 0
    /**
     * This same list instance is handed to the adapter, so changing it and then calling
     * notifyDataSetChanged updates the view.
     */
    private val mData: MutableList<MasterOriginalInfo> by lazy { mutableListOf<MasterOriginalInfo>() }
    private val mAdapter: MasterOriginalAdapter by lazy { MasterOriginalAdapter(R.layout.item_master_original, mData) }
    /**
     * Copied from each reply's lastPage; once true, reaching the bottom shows the end footer
     * instead of requesting.
     */
    private var mLoadMoreEnd = false
    /**
     * Set by a failed request and cleared on the next arrival at the bottom, which shows the
     * failure footer once rather than fetching.
     */
    private var mLoadMoreFail = false

    override fun getLayoutRes(): Int = R.layout.fragment_master_original

    override fun initView(root: View) {
        recyclerView.layoutManager = LinearLayoutManager(activity)
        recyclerView.adapter = mAdapter
        mAdapter.setEmptyView(R.layout.empty_layout,recyclerView)
    }

    override fun initData() {
        // A missing MASTER_ID key yields 0, and the request is then sent with id 0.
        mId = arguments?.getInt("MASTER_ID", 0)!!
        getList()
    }

    override fun initListener() {
        mAdapter.setOnLoadMoreListener(this,recyclerView)
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                // Load the next page once scrolling stops on the last item
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    val layoutManager = recyclerView.layoutManager
                    if (layoutManager is LinearLayoutManager) {
                        // With 10 rows, itemCount is 10, so this passes only when position 9 is
                        // the last visible one.
                        if (layoutManager.findLastVisibleItemPosition() == mAdapter.itemCount - 1) {
                            if (!mLoadMoreFail) {
                                if (!mLoadMoreEnd) {
                                    // Raised before the request; onErrorResponse lowers it again
                                    // so a retry asks for the same page.
                                    pageNum++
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
        mAdapter.setOnItemClickListener { adapter, _, position ->
            val info = adapter.getItem(position) as MasterOriginalInfo
            AnkoInternals.internalStartActivity(requireActivity(), FineGoodDetailActivity::class.java, arrayOf("ID" to info.commodityId))
        }
        refresh_layout.setOnRefreshListener {
            // Old rows stay until a reply marked firstPage arrives, because only handleSuccess
            // clears mData.
            pageNum = 1
            getList()
        }
    }

    private fun getList() {
        val params = HttpParams()
        params.put("id", mId)
        params.put("pageNum", pageNum)
        params.put("pageSize", pageSize)
        OkgoNet.getInstance().get("https://api.ticket-shop.example/app/api/v5/master/getMasterOriginalPreSaleList", params,
                object : HoCallback<ListInfo<MasterOriginalInfo>>() {
                    override fun onErrorResponse(err: String) {
                        mLoadMoreFail = true
                        // If page 3 fails, pageNum drops back to 2. The next bottom arrival only
                        // shows the failure footer, and the one after that requests page 3 again.
                        if (pageNum > 1) pageNum--
                        refresh_layout?.let { if (it.isRefreshing) it.isRefreshing = false }
                    }

                    override fun handleSuccess(json: String, response: HoBaseResponse<ListInfo<MasterOriginalInfo>>) {
                        val info = response.data as ListInfo<MasterOriginalInfo>?
                        if (info != null) {
                            // A reply with lastPage true and firstPage false keeps the earlier
                            // rows, appends the new ones and stops further paging.
                            mLoadMoreEnd = info.lastPage
                            if (info.firstPage) {
                                mData.clear()
                            }
                            refreshList(info.list)
                        }
                    }
                })
    }

    /**
     * A null list leaves both the rows and the refresh spinner unchanged.
     */
    private fun refreshList(list: List<MasterOriginalInfo>?) {
        if (list != null) {
            mData.addAll(list)
            mAdapter.notifyDataSetChanged()
            // The refresh spinner is stopped when a list arrives or the request fails.
            refresh_layout?.let { if (it.isRefreshing) it.isRefreshing = false }
        }
    }

    /**
     * This never calls getList. Fetching is driven by the scroll listener, and this method only
     * sets the adapter's footer state from the two flags.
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
