/*
 * Shows one master's goods in a two-column grid and pages through them with the presenter, which
 * calls back into onListResponse. The scroll listener and onLoadMoreRequested share page,
 * mLoadMoreEnd and mLoadMoreFail. Only the scroll listener fetches further pages. The response
 * handler sets the two flags, which later decide whether the adapter shows the end or failure
 * footer. Pull-to-refresh goes back through initData to page one.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.fragment

import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import io.dcloud.m.cangpinpiao.d3.pcz.cn.R
import io.dcloud.m.cangpinpiao.d3.pcz.cn.base.TicketBaseFragment
import io.dcloud.m.cangpinpiao.d3.pcz.cn.coupon.activity.FineGoodDetailActivity
import io.dcloud.m.cangpinpiao.d3.pcz.cn.coupon.adapter.MasterFineHallAdapter
import io.dcloud.m.cangpinpiao.d3.pcz.cn.coupon.model.FineGoodInfo
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model.ListInfo
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.presenter.impl.MasterFineHallPresenter
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.view.MasterFineHallView
import kotlinx.android.synthetic.main.fragment_master_fine_hall.*
import org.jetbrains.anko.internals.AnkoInternals

//达人 商品佳店
class MasterFineHallFragment : TicketBaseFragment(), MasterFineHallView, BaseQuickAdapter.RequestLoadMoreListener {
    /**
     * Copied from the last response's lastPage, so the next bottom reach shows the end footer
     * instead of requesting.
     */
    private var mLoadMoreEnd = false
    /**
     * Set only when a later page comes back null; it is consumed once, on the next bottom reach.
     */
    private var mLoadMoreFail = false

    private var mMasterId = 0

    private val mData by lazy {
        mutableListOf<FineGoodInfo>()
    }
    private val mAdapter by lazy {
        MasterFineHallAdapter(R.layout.item_master_fine_hall, mData)
    }

    private val mPresenter by lazy {
        MasterFineHallPresenter(this)
    }

    override fun getLayoutRes(): Int {
        return R.layout.fragment_master_fine_hall
    }

    override fun initView(root: View) {
        // GridLayoutManager extends LinearLayoutManager, so the scroll listener's bottom check
        // also works for this grid.
        recyclerView.layoutManager= GridLayoutManager(activity, 2)
        recyclerView.adapter = mAdapter
    }

    private var page = 1
    override fun initData() {
        // The fragment must be created with arguments, or the non-null assertion throws.
        mMasterId = arguments?.getInt("MASTER_ID", 0)!!
        // Resetting to 1 lets refresh reload from the start; the response's firstPage then clears
        // the old items.
        page = 1
        mPresenter.getList(page, mMasterId)
    }

    override fun initListener() {
        refresh_layout.setOnRefreshListener {
            initData()
        }

        mAdapter.setOnLoadMoreListener(this, recyclerView)

        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE
                        && recyclerView.layoutManager is LinearLayoutManager
                        && (recyclerView.layoutManager as LinearLayoutManager).findLastVisibleItemPosition() == mAdapter.itemCount - 1) {
                    // Clearing the flag here means the next idle bottom reach requests the same
                    // page again, because page was stepped back on failure.
                    if (mLoadMoreFail) {
                        mLoadMoreFail = false
                        mAdapter.loadMoreFail()
                    } else {
                        if (mLoadMoreEnd) {
                            mAdapter.loadMoreEnd()
                        } else {
                            // The page number advances before the request; onListResponse steps it
                            // back if the result is null.
                            ++page
                            mPresenter.getList(page, mMasterId)
                        }

                    }
                }
            }
        })
        mAdapter.setOnItemClickListener { adapter, view, position ->
            val item =  adapter.getItem(position) as FineGoodInfo
            // Opens the detail screen with the item's commodityId under the extra key "ID".
            AnkoInternals.internalStartActivity(requireActivity(), FineGoodDetailActivity::class.java, arrayOf("ID" to item.commodityId))
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Tells the presenter the view is gone so no later callback touches the destroyed layout.
        mPresenter.destroyView()
    }

    /**
     * 商品列表返回
     */
    override fun onListResponse(bean: ListInfo<FineGoodInfo>?) {
        // The refresh spinner stops even when the response is null; the list then stays as it was,
        // and a failed next page is marked failed and asked for again on the next load.
        if (refresh_layout.isRefreshing) refresh_layout.isRefreshing = false

        if (bean != null) {
            mLoadMoreEnd = bean.lastPage

            if (bean.firstPage) mData.clear()
            refreshList(bean.list)
        } else if (page > 1) {
            --page
            mLoadMoreFail = true
        }
    }

    private fun refreshList(data: List<FineGoodInfo>?) {
        if (data != null) {
            mData.addAll(data)
            mAdapter.notifyDataSetChanged()
        }
    }

    /**
     * Requests no data itself; it only switches the footer to the failed or ended state.
     */
    override fun onLoadMoreRequested() {
        if (mLoadMoreFail) {
            mLoadMoreFail = false
            mAdapter.loadMoreFail()
        } else {
            if (mLoadMoreEnd) {
                mAdapter.loadMoreEnd()
            }

        }
    }


}
