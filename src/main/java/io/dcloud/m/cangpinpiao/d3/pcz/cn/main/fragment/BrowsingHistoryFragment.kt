/*
 * Shows a paged, sectioned list of visited items for one record type, and loads the first page
 * only once the fragment has both a view and user visibility. Each refresh resets the page to 1
 * and asks the presenter for it. The presenter answers through onVisitRecordListResponse, which
 * flattens each day group into a header row followed by its visit rows in mData, the list the
 * adapter displays. Load-more requests reuse the page counter, which advances only after a
 * successful response. Tapping a non-header row opens a detail screen chosen by the row's type and
 * commodity type.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.main.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.chad.library.adapter.base.BaseQuickAdapter

import io.dcloud.m.cangpinpiao.d3.pcz.cn.R
import io.dcloud.m.cangpinpiao.d3.pcz.cn.adapter.BrowsingHistoryAdapter
import io.dcloud.m.cangpinpiao.d3.pcz.cn.coupon.activity.FineGoodDetailActivity
import io.dcloud.m.cangpinpiao.d3.pcz.cn.goods.TicketDetailsActivity
import io.dcloud.m.cangpinpiao.d3.pcz.cn.main.activity.TransDetailActivity
import io.dcloud.m.cangpinpiao.d3.pcz.cn.main.model.BrowsingHistoryInfo
import io.dcloud.m.cangpinpiao.d3.pcz.cn.main.model.BrowsingHistorySectionInfo
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model.ListInfo
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.presenter.impl.BrowsingHistoryPresenter
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.view.BrowsingHistoryView

import kotlinx.android.synthetic.main.fragment_browsing_history.*

import m.base.view.fragment.BaseFragment

import org.jetbrains.anko.startActivity

class BrowsingHistoryFragment : BaseFragment(), SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener, BrowsingHistoryView {
    companion object {
        /**
         * The type goes into the arguments bundle so the lazy type property can read it back after
         * the fragment is recreated.
         */
        fun newInstant(type: Int) = BrowsingHistoryFragment().apply {
            arguments = Bundle().apply { putInt("type", type) }
        }
    }

    private val layoutId: Int = R.layout.fragment_browsing_history
    /**
     * Stays false until onCreateView runs, so visibility changes that arrive earlier do not touch
     * views that are not there yet.
     */
    private var isCreateView: Boolean = false
    /**
     * Ensures the automatic first load runs at most once; later loads come only from
     * pull-to-refresh or load-more.
     */
    private var isLoadData: Boolean = false
    private val mData: MutableList<BrowsingHistorySectionInfo> by lazy { ArrayList<BrowsingHistorySectionInfo>() }
    private val mAdapter: BrowsingHistoryAdapter by lazy { BrowsingHistoryAdapter(mData) }
    private var page = 1
    /**
     * Falls back to -1 when there are no arguments or the key is absent.
     */
    private val type by lazy { arguments?.getInt("type", -1) ?: -1 }
    private val mPresenter: BrowsingHistoryPresenter? by lazy { BrowsingHistoryPresenter(this) }
    override fun getLayoutId() = layoutId

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        isCreateView = true
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Covers a fragment that was already visible before its view existed, since
        // setUserVisibleHint skipped the load in that case.
        if (userVisibleHint) {
            lazyLoad()
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) {
            if (isCreateView) {
                lazyLoad()
            }
        }
    }

    private fun lazyLoad() {
        if (!isLoadData) {
            loadData()
            isLoadData = true
        }
    }
    private fun loadData() {
        // Setting isRefreshing does not notify the refresh listener, so onRefresh is called
        // directly after showing the spinner.
        refresh_layout.isRefreshing = true
        onRefresh()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        recyclerview.layoutManager = LinearLayoutManager(activity!!)
        recyclerview.adapter = mAdapter
        refresh_layout.setOnRefreshListener(this)
        mAdapter.setEmptyView(R.layout.empty_layout, recyclerview)
        mAdapter.setOnLoadMoreListener(this, recyclerview)
        mAdapter.setOnItemClickListener { adapter, view, i ->
            if(!mData[i].isHeader){
                // Type 1 with commodity type 1 opens ticket details, and with commodity type 2
                // opens transaction details using both ids; type 2 opens the fine good detail; any
                // other value does nothing.
                when(mData[i].t.type){
                    1 ->{
                        when(mData[i].t.commodityType){
                            1 -> TicketDetailsActivity.launch(activity!!,mData[i].t.commodityId.toInt())
                            2 ->{
                                TransDetailActivity.launch(activity!!,mData[i].t.commodityId.toString(),mData[i].t.recordId.toString())
                            }
                        }
                    }
                    2 -> requireActivity().startActivity<FineGoodDetailActivity>("ID" to mData[i].t.commodityId.toInt())
                }
            }
        }
    }

    override fun onRefresh() {
        page = 1
        // Load-more stays off while a refresh is in flight and is turned back on only when a first
        // page arrives.
        mAdapter.setEnableLoadMore(false)
        mPresenter?.visitRecordList(type, page)
    }

    override fun onLoadMoreRequested() {
        // The page counter already points past the last loaded page, because it is incremented
        // after each success.
        mPresenter?.visitRecordList(type, page)
    }

    override fun onVisitRecordListResponse(
        isSucceed: Boolean,
        msg: String?,
        datas: ListInfo<BrowsingHistoryInfo>?
    ) {
        refresh_layout.isRefreshing = false
        if(isSucceed){
            if(null != datas){
                // A first page replaces everything; later pages append to the existing rows.
                if(datas.firstPage){
                    mData.clear()
                    mAdapter.setEnableLoadMore(true)
                }
                datas.list.forEach {
                    // For example, groups holding two visits and one visit become five rows:
                    // header, two items, header, one item.
                    mData.add(BrowsingHistorySectionInfo(true, it.visitTime))
                    it.visitRecordList.forEach {visitRecordList->
                        mData.add(BrowsingHistorySectionInfo(visitRecordList))
                    }
                }
                // After page 1 loads, page becomes 2, which is what the next load-more request
                // asks for.
                page++
                mAdapter.loadMoreComplete()
                // On the last page the adapter stops offering further load-more requests.
                if(datas.lastPage){
                    mAdapter.loadMoreEnd()
                }
                mAdapter.notifyDataSetChanged()
            }
        }else{
            // On failure the rows stay unchanged and the footer shows the failed state; a success
            // with null data changes nothing at all.
            mAdapter.loadMoreFail()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Detaches the presenter from this view when the fragment is destroyed.
        mPresenter?.destroyView()
    }
}
