/*
 * Shows one category of circulation records, chosen by the TYPE argument, in a RecyclerView whose
 * adapter reads the base class's mData list directly. The base class's request callbacks drive the
 * hooks overridden here. These hooks notify the adapter, stop the pull-to-refresh and load-more
 * spinners, and switch load-more off at the end of the data. Each resume clears the sort flags and
 * reloads page one, and pull-to-refresh also clears the search term.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.main.fragment

import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import io.dcloud.m.cangpinpiao.d3.pcz.cn.R
import io.dcloud.m.cangpinpiao.d3.pcz.cn.adapter.TransferChildAdapter
import io.dcloud.m.cangpinpiao.d3.pcz.cn.global.Global
import io.dcloud.m.cangpinpiao.d3.pcz.cn.main.activity.MainActivity
import io.dcloud.m.cangpinpiao.d3.pcz.cn.main.activity.TransDetailActivity
import io.dcloud.m.cangpinpiao.d3.pcz.cn.main.decoration.LinearSpacingItemDecoration

import kotlinx.android.synthetic.main.fragment_transfer_child.*

class TransferChildFragment : TransferBaseFragment() {

    // Built on mData itself, so notifyDataSetChanged picks up whatever the base class cleared or
    // appended.
    private val mAdapter: TransferChildAdapter by lazy { TransferChildAdapter(R.layout.item_trans_child, mData) }

    override fun setSearchTxt(searchContent: String) {
        this.searchContent = searchContent
        getDataByRefreshOrInit(true)
    }

    override fun initView(root: View) {
        super.initView(root)

        recyclerView.layoutManager = LinearLayoutManager(activity)

        recyclerView.addItemDecoration(
            LinearSpacingItemDecoration.Builder()
                .hasHead(false)
                .bottom(12)
                .build()
        )

        mAdapter.setEmptyView(R.layout.empty_layout, recyclerView)

        mAdapter.setTypeface(Global.getTitleBoldTypeFace(activity!!.assets))

        recyclerView.adapter = mAdapter

        // Clears the search term before reloading and asks the hosting MainActivity to refresh its
        // title.
        refresh_layout.setOnRefreshListener {
            searchContent = ""
            getDataByRefreshOrInit(false)
            (activity as MainActivity).refreshTransferTitle()

        }
    }

    override fun initData() {
        arguments?.run {
            // Falls back to type 1 when no TYPE was put in the arguments.
            type = getInt("TYPE", 1)
        }
    }

    // Zeroes the sort flags on every resume, so a sort chosen before leaving the screen is dropped
    // on return.
    override fun onResume() {
        super.onResume()
        isPrice = 0
        isTime = 0
        isRate = 0
        getDataByRefreshOrInit(false)
    }

    override fun adapterChange() {

        // Only a refresh jumps back to the top, so appended pages keep the current scroll
        // position.
        if (loadStatus == LoadStatus.REFRESH) {
            recyclerView?.let {
                it.scrollToPosition(0)
            }
        }

        mAdapter?.let {
            it.notifyDataSetChanged()
        }
    }

    override fun onlyAdapterChange() {
        mAdapter.notifyDataSetChanged()
    }

    override fun resetLoadMore() {
        mAdapter.setEnableLoadMore(true)
    }

    override fun adapterLoadMoreAndRefreshComplete() {
        // loadMoreComplete is called only while the adapter is loading, and the refresh indicator
        // is cleared only if it is showing.
        if (mAdapter.isLoading) {
            mAdapter.loadMoreComplete()
        }

        if (refresh_layout.isRefreshing) {
            refresh_layout.isRefreshing = false
        }
    }

    override fun adapterLoadMoreEnd(b: Boolean) {

        // The argument is ignored. Load-more stays off until resetLoadMore turns it back on at the
        // next refresh.
        mAdapter.setEnableLoadMore(false)
    }

    override fun initListener() {
        // position indexes mData directly, the same list the adapter displays.
        mAdapter.setOnItemClickListener { _, _, position ->
            TransDetailActivity.launch(
                activity!!,
                mData[position].commodityId.toString(),
                mData[position].circulateId.toString()
            )
        }


        mAdapter.setOnLoadMoreListener({
            // Skips paging while a pull-to-refresh is running, leaving the page number to the
            // refresh.
            if (refresh_layout.isRefreshing) {
                return@setOnLoadMoreListener
            }
            getDataByLoadMore(false)
        }, recyclerView)
    }


    // Ignores its argument and reloads the first page with the search term cleared.
    override fun refreshData(s: String) {
        searchContent = ""
        getDataByRefreshOrInit(false)
    }

    override fun getLayoutRes(): Int {
        return R.layout.fragment_transfer_child
    }


    companion object {

        /**
         * Stores position as TYPE, which initData reads back into type.
         */
        fun newInstance(position: Int): TransferChildFragment {
            return TransferChildFragment().apply {
                val bundle = Bundle()
                bundle.putInt("TYPE", position)
                arguments = bundle
            }
        }

    }
}
