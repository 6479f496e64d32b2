/*
 * Shows a paged list of deduction records in a RecyclerView, fetching pages through
 * MyDeductionPresenter and receiving them in onListResponse. The index argument picks the type
 * filter, and setOrderStatus sets the status filter. Resuming, pull-to-refresh and a status change
 * while resumed each restart at page 1. Scrolling to the last item while idle asks for the next
 * page, while mLoadMoreEnd and mLoadMoreFail decide whether to send that request or switch the
 * adapter footer to its end or failure state.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.main.activity

import android.os.Bundle
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import io.dcloud.m.cangpinpiao.d3.pcz.cn.R
import io.dcloud.m.cangpinpiao.d3.pcz.cn.adapter.MyDeductionAdapter
import io.dcloud.m.cangpinpiao.d3.pcz.cn.base.TicketBaseFragment
import io.dcloud.m.cangpinpiao.d3.pcz.cn.main.model.MyDeductionInfo
import io.dcloud.m.cangpinpiao.d3.pcz.cn.main.presenter.impl.MyDeductionPresenter
import io.dcloud.m.cangpinpiao.d3.pcz.cn.main.view.MyDeductionView
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model.ListInfo
import kotlinx.android.synthetic.main.fragment_my_deduction.view.*

class MyDeductionFragment : TicketBaseFragment(), MyDeductionView, BaseQuickAdapter.RequestLoadMoreListener {

    // Holds the raw argument, or -1 when the fragment has no arguments bundle.
    private var index = 0
    private var mLoadMoreEnd = false
    private var mLoadMoreFail = false
    private val mData by lazy { ArrayList<MyDeductionInfo>() }
    // The adapter is built over mData itself, so rows appear by changing mData and then calling
    // notifyDataSetChanged.
    private val mAdapter by lazy { MyDeductionAdapter(R.layout.item_my_deduction, mData) }
    private val mPresenter by lazy { MyDeductionPresenter(this) }
    private var page = 1
    // Stays -1 until setOrderStatus is called, and is sent unchanged with every getList call.
    private var orderStatus = -1
    private var type = -1
    override fun initView(root: View) {
        view!!.recyclerView.layoutManager = androidx.recyclerview.widget.LinearLayoutManager(activity?.applicationContext)
        view!!.recyclerView.adapter = mAdapter

        mAdapter.setEmptyView(R.layout.empty_layout, view!!.recyclerView)
    }

    override fun onResume() {
        super.onResume()
        // Each resume reloads from the first page, and a response marked firstPage then clears the
        // old rows.
        page = 1
        mPresenter?.getList(orderStatus, page, type)
    }

    override fun getLayoutRes(): Int {
        return R.layout.fragment_my_deduction
    }

    override fun initData() {
        // Example: newInstance(2) gives index 2, so type is 2.
        index = arguments?.getInt("index") ?: -1
        // index 0 requests every type (-1)
        type = if (index == 0) {
            -1
        } else {
            index
        }
    }

    override fun initListener() {
        mAdapter.setOnLoadMoreListener(this, view!!.recyclerView)
        mAdapter.setEmptyView(R.layout.empty_layout, view!!.recyclerView)
        view!!.recyclerView.addOnScrollListener(object : androidx.recyclerview.widget.RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: androidx.recyclerview.widget.RecyclerView, newState: Int) {
                // The check runs only once scrolling stops, so each idle event sends at most one
                // page request.
                if (newState == androidx.recyclerview.widget.RecyclerView.SCROLL_STATE_IDLE) {
                    recyclerView.layoutManager.let {
                        if (it is androidx.recyclerview.widget.LinearLayoutManager) {
                            val lastItem = it.findLastVisibleItemPosition()
                            if (lastItem == mAdapter.itemCount - 1) {
                                if (!mLoadMoreFail) {
                                    if (!mLoadMoreEnd) {
                                        page += 1
                                        mPresenter?.getList(orderStatus, page, type)
                                    } else {
                                        mAdapter.loadMoreEnd()
                                    }
                                } else {
                                    // The flag is cleared before the footer shows the failure, so
                                    // the next scroll to the end sends a request again.
                                    mLoadMoreFail = false
                                    mAdapter.loadMoreFail()
                                }
                            }
                        }
                    }
                }
            }
        })
        view!!.refresh_layout.setOnRefreshListener {
            page = 1
            mPresenter?.getList(orderStatus, page, type)
        }
    }

    companion object {
        fun newInstance(index: Int): MyDeductionFragment {
            val fragment = MyDeductionFragment()
            val args = Bundle()
            args.putInt("index", index)
            fragment.arguments = args
            return fragment
        }
    }

    override fun onListResponse(listInfo: ListInfo<MyDeductionInfo>) {
        // A last page stops the scroll listener from requesting more pages.
        mLoadMoreEnd = listInfo.lastPage
        if (listInfo.firstPage) {
            mData.clear()
        }
        refreshList(listInfo.list)
    }

    private fun refreshList(list: List<MyDeductionInfo>?) {
        // A null list returns before the refresh spinner is reset.
        list ?: return
        mData.addAll(list)
        mAdapter.notifyDataSetChanged()
        if(view!!.refresh_layout.isRefreshing){
            view!!.refresh_layout.isRefreshing = false
        }
    }

    // Sends no request itself, because pages are fetched from the scroll listener. This method
    // only sets the footer state.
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
        mPresenter.destroyView()
    }

    fun setOrderStatus(orderStatus: Int) {
        this.orderStatus = orderStatus
        // When the fragment is not resumed, the status is only stored, and the next onResume
        // fetches with it.
        if (isResumed) {
            page = 1
            mPresenter?.getList(orderStatus, page, type)
        }
    }

}
