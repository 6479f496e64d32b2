/*
 * Shows a paged list of after-sale records and opens a detail screen when a row is tapped.
 * initData resets to page 1 and asks the presenter for it, and scrolling to the last row while
 * idle asks for the next page. The presenter answers through onAfterSaleListResponse, which clears
 * the rows on a first page, appends the new ones and records whether the last page was reached.
 * The scroll listener and onLoadMoreRequested both read the mLoadMoreEnd and mLoadMoreFail flags,
 * and pull-to-refresh simply reruns initData.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.fragment

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import io.dcloud.m.cangpinpiao.d3.pcz.cn.R
import io.dcloud.m.cangpinpiao.d3.pcz.cn.adapter.FirstAfterSellAdapter
import io.dcloud.m.cangpinpiao.d3.pcz.cn.base.TicketBaseFragment
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.activity.AfterSaleDetailActivity
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model.DASListInfo
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model.FirstAfterSaleInfo
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model.ListInfo
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.presenter.impl.MyAfterSellPresenter
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.view.MyAfterSellView
import kotlinx.android.synthetic.main.fragment_first_after_sell.view.*
import org.jetbrains.anko.internals.AnkoInternals

class FirstAfterSellFragment : TicketBaseFragment(), MyAfterSellView,
    BaseQuickAdapter.RequestLoadMoreListener {
    /**
     * Taken from lastPage of each response; once true, reaching the bottom shows the end footer
     * instead of requesting another page.
     */
    private var mLoadMoreEnd = false
    private var mLoadMoreFail = false
    /**
     * The adapter holds this same list, so changes made here show only after notifyDataSetChanged.
     */
    private val mData: MutableList<FirstAfterSaleInfo> by lazy { mutableListOf<FirstAfterSaleInfo>() }
    private val mAdapter: FirstAfterSellAdapter by lazy { FirstAfterSellAdapter(R.layout.item_first_after_sell, mData) }
    private val mPresenter: MyAfterSellPresenter by lazy { MyAfterSellPresenter(this) }
    /**
     * Page numbers start at 1; initData resets this and the scroll listener increments it before
     * each next-page request.
     */
    private var page = 1

    override fun initView(root: View) {
        view!!.recyclerView.layoutManager = LinearLayoutManager(activity)
        view!!.recyclerView.adapter = mAdapter
    }

    override fun initData() {
        page = 1
        mPresenter.getFirstList(page)
    }

    override fun initListener() {
        mAdapter.setOnLoadMoreListener(this, view!!.recyclerView)
        // Requests the next page once scrolling stops on the last item
        view!!.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE && recyclerView.layoutManager is LinearLayoutManager) {
                    val layoutManager = recyclerView.layoutManager as LinearLayoutManager
                    val lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition()
                    // Fires only when the final adapter position is visible, for example position
                    // 9 of 10 items.
                    if (lastVisibleItemPosition == mAdapter.itemCount - 1) {
                        if (!mLoadMoreFail) {
                            if (!mLoadMoreEnd) {
                                // Incremented before the request, so after page 1 has loaded the
                                // next call asks for page 2.
                                page += 1
                                mPresenter.getFirstList(page)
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
        })
        // Refresh restarts from page 1, and refreshList stops the spinner once a non-null list
        // arrives.
        view!!.refresh_layout.setOnRefreshListener { initData() }
        mAdapter.setEmptyView(R.layout.empty_layout, view!!.recyclerView)
        mAdapter.setOnItemClickListener { adapter, _, position ->
            val afterSaleId = (adapter.getItem(position) as FirstAfterSaleInfo).afterSaleId
            // Passes the tapped record's afterSaleId to the detail screen under the extra key
            // "ID".
            AnkoInternals.internalStartActivity(
                requireActivity(),
                AfterSaleDetailActivity::class.java,
                arrayOf("ID" to afterSaleId)
            )
        }
    }

    override fun onAfterSaleListResponse(listInfo: ListInfo<FirstAfterSaleInfo>) {
        mLoadMoreEnd = listInfo.lastPage
        // A first-page response replaces the rows rather than appending, so a refresh does not
        // duplicate them.
        if (listInfo.firstPage) {
            mData.clear()
        }
        refreshList(listInfo.list)
        // Clears the adapter's loading state so that a later load-more can trigger again.
        mAdapter.loadMoreComplete()
    }

    private fun refreshList(list: List<FirstAfterSaleInfo>?) {
        // A null list leaves both the rows and the refresh spinner unchanged.
        if (list != null) {
            mData.addAll(list)
            mAdapter.notifyDataSetChanged()
            val refreshLayout = view?.refresh_layout
            if (refreshLayout?.isRefreshing == true) {
                refreshLayout.isRefreshing = false
            }
        }
    }

    /**
     * Called by the adapter's own load-more; it never requests a page and only marks the end,
     * since fetching is driven by the scroll listener.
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
        // Releases the presenter's hold on this view when the fragment is destroyed.
        mPresenter.destroyView()
    }


    override fun getLayoutRes(): Int {
        return R.layout.fragment_first_after_sell
    }

    override fun onDeductionASList(listInfo: ListInfo<DASListInfo>) {

    }

}
