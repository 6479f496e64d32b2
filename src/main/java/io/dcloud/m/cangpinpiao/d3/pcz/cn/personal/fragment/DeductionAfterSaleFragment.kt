/*
 * Shows a paged list of deduction after-sale records and opens a detail screen when a row is
 * tapped. initData and pull-to-refresh request page 1 from the presenter. A scroll listener
 * requests the next page when the list stops on its last item. Results come back through
 * onDeductionASList, which replaces the data on a first page and appends it otherwise. The flags
 * mLoading and mLoadMoreEnd, set from responses, stop duplicate or past-the-end requests.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.fragment

import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter

import io.dcloud.m.cangpinpiao.d3.pcz.cn.R
import io.dcloud.m.cangpinpiao.d3.pcz.cn.adapter.DeductionAfterSellAdapter
import io.dcloud.m.cangpinpiao.d3.pcz.cn.base.TicketBaseFragment
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.activity.DeductionASDetailActivity
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model.DASListInfo
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model.FirstAfterSaleInfo
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model.ListInfo
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.presenter.impl.MyAfterSellPresenter
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.view.MyAfterSellView

import kotlinx.android.synthetic.main.fragment_deduction_after_sell.*

import org.jetbrains.anko.startActivity

class DeductionAfterSaleFragment:TicketBaseFragment(),MyAfterSellView,BaseQuickAdapter.RequestLoadMoreListener {
    private var mLoadMoreEnd = false
    private var mLoadMoreFail = false
    /**
     * True while a page request is pending. It is cleared by both the success and the failure
     * callback.
     */
    private var mLoading = false
    private val mData by lazy { mutableListOf<DASListInfo>() }
    private val mAdapter by lazy { DeductionAfterSellAdapter(R.layout.item_deduction_after_sell,mData) }
    private val mPresenter by lazy { MyAfterSellPresenter(this) }
    /**
     * One-based page index. It is reset to 1 on refresh and incremented before each next-page
     * request.
     */
    private var page = 1
    override fun getLayoutRes(): Int=R.layout.fragment_deduction_after_sell

    override fun initView(root: View) {
        recyclerView.layoutManager=LinearLayoutManager(activity)
        recyclerView.adapter=mAdapter
    }

    /**
     * Also used by pull-to-refresh. mLoadMoreEnd is not reset here; the response's lastPage
     * updates it.
     */
    override fun initData() {
        page=1
        mLoading = true
        mPresenter.getDeductionList(page)
    }

    override fun initListener() {

        mAdapter.setOnLoadMoreListener(this,recyclerView)

        // This listener is what actually fetches later pages; onLoadMoreRequested only ends or
        // fails the adapter's load-more state.
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    when (val layoutManager = recyclerView.layoutManager) {
                        is LinearLayoutManager -> {
                            // Fires only when the scroll stops with the final adapter position
                            // visible, not during the fling.
                            if (layoutManager.findLastVisibleItemPosition() == mAdapter.itemCount - 1) {
                                if (!mLoadMoreFail) {
                                    if (mLoading) {
                                        // A page request is already pending.
                                    } else if (!mLoadMoreEnd) {
                                        // The index is incremented before the call. A failed
                                        // request only clears mLoading, so the next idle scroll
                                        // asks for the following index.
                                        page++
                                        mLoading = true
                                        mPresenter.getDeductionList(page)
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
            }
        })

        refresh_layout.setOnRefreshListener {
            initData()
        }
        mAdapter.setEmptyView(R.layout.empty_layout,recyclerView)
        // Passes the record's afterSaleId to the detail screen under the extra key "ID".
        mAdapter.setOnItemClickListener { adapter, view, position ->
            val item = adapter.getItem(position) as DASListInfo
            val id = item.afterSaleId
            requireActivity().startActivity<DeductionASDetailActivity>("ID" to id)
        }
    }

    /**
     * The first-sale after-sale list is part of the shared view interface and is not shown in this
     * fragment.
     */
    override fun onAfterSaleListResponse(listInfo: ListInfo<FirstAfterSaleInfo>) {
    }

    /**
     * The flags are updated before the list changes. A first page clears old rows, so a refresh
     * replaces the list instead of duplicating it.
     */
    override fun onDeductionASList(listInfo: ListInfo<DASListInfo>) {
        mLoadMoreEnd = listInfo.lastPage
        mLoading = false
        if (listInfo.firstPage) {
            mData.clear()
        }
        refreshList(listInfo.list)
        mAdapter.loadMoreComplete()
    }

    override fun onDeductionASFail() {
        // Only the pending flag is cleared, so a later scroll can try again.
        mLoading = false
    }

    private fun refreshList(list: MutableList<DASListInfo>?) {
        // A null list adds no rows, but the adapter is still notified and the spinner stopped.
        if (list != null) {
            mData.addAll(list)
        }
        mAdapter.notifyDataSetChanged()
        // The synthetic view reference can be null if the response arrives after the view is gone.
        if (refresh_layout != null && refresh_layout.isRefreshing) {
            refresh_layout.isRefreshing = false
        }
    }

    /**
     * The load-more callback only shows the end or failure footer. Page requests are issued from
     * the scroll listener.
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

    override fun onDestroy() {
        super.onDestroy()
        // Detaches the fragment from the presenter so later responses are not delivered to a
        // destroyed view.
        mPresenter.destroyView()
    }
}
