/*
 * Shows a paged list of score orders filtered by a status taken from the tab position, with
 * pull-to-refresh, paging when the list is scrolled to the bottom, and opening a detail screen
 * when an item is tapped. initData maps the tab to a status and asks the presenter for page 1.
 * onListResponse then records whether the last page was reached, clears the stored items when a
 * first page arrives, and appends the new items through refreshList. mData backs the adapter,
 * while page and mLoadMoreEnd carry the paging state between responses and scrolls.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.fragment

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import io.dcloud.m.cangpinpiao.d3.pcz.cn.R
import io.dcloud.m.cangpinpiao.d3.pcz.cn.adapter.ScoreOrderFAdapter
import io.dcloud.m.cangpinpiao.d3.pcz.cn.base.TicketBaseFragment
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.activity.ScoreConvertDetailActivity
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model.ListInfo
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model.ScoreOrderInfo
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.presenter.impl.ScoreOrderPresenter
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.view.ScoreOrderView
import kotlinx.android.synthetic.main.fragment_score_order.view.*
import org.jetbrains.anko.startActivity
import android.view.View

class ScoreOrderFragment : TicketBaseFragment(), ScoreOrderView, BaseQuickAdapter.RequestLoadMoreListener {

    /**
     * 是否到最底页
     */
    private var mLoadMoreEnd = false

    /**
     * 是否加载更多失败
     */
    private var mLoadMoreFail = false
    /**
     * The same list instance is given to the adapter when it is built and is only changed in place
     * afterwards, so it must not be reassigned.
     */
    private val mData: MutableList<ScoreOrderInfo> by lazy {
        ArrayList<ScoreOrderInfo>()
    }
    private val mAdapter: ScoreOrderFAdapter by lazy {
        ScoreOrderFAdapter(R.layout.item_score_order, mData)
    }
    /**
     * Built with this fragment as its ScoreOrderView and released in onDestroyView.
     */
    private val mPresenter: ScoreOrderPresenter by lazy {
        ScoreOrderPresenter(this)
    }

    /**
     * Page number sent with each request; it is reset to 1 on load and refresh, and goes up by one
     * on each scroll to the bottom while more pages remain.
     */
    private var page: Int = 1
    /**
     * Status filter passed with every request; it is -1 when the tab position is missing or is not
     * between 1 and 3.
     */
    private var mStatus: Int = -1

    override fun getLayoutRes(): Int {
        return R.layout.fragment_score_order
    }

    override fun initData() {

        // A missing POSITION argument yields -1, which falls to the default status; arguments
        // itself must be non-null or this line throws.
        val view = arguments!!.getInt("POSITION", -1)
        // 页签位置对应的订单状态
        mStatus = when (view) {
            1 -> 4
            2 -> 5
            3 -> 2
            else -> -1
        }

        // The page is reset here so that a pull-to-refresh, which calls this method, starts again
        // from the first page; the first-page response then clears the old items.
        page = 1
        mPresenter.getList(page, mStatus)

    }

    override fun initView(root: View) {
        requireView().recyclerView.layoutManager = LinearLayoutManager(activity)
        requireView().recyclerView.adapter = mAdapter
        mAdapter.setEmptyView(R.layout.empty_layout, requireView().recyclerView)
    }

    override fun initListener() {

        requireView().refresh_layout.setOnRefreshListener {
            initData()
        }

        // The adapter calls onLoadMoreRequested, which only reports the end or a failure; new
        // pages are fetched by the scroll listener below.
        mAdapter.setOnLoadMoreListener(this, requireView().recyclerView)

        requireView().recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    val manager = recyclerView.layoutManager
                    if (manager is LinearLayoutManager) {

                        // Fetching happens only when scrolling stops with the adapter's last
                        // position visible; for example, with itemCount 20 and position 19
                        // visible, page 1 becomes 2 and that page is requested.
                        val endPosition = manager.findLastVisibleItemPosition()
                        val end = mAdapter.itemCount - 1
                        if (endPosition == end) {
                            // A pending failure is reported once and then cleared, and no request
                            // is made on that pass.
                            if (mLoadMoreFail) {
                                mLoadMoreFail = false
                                mAdapter.loadMoreFail()
                                return
                            }

                            if (!mLoadMoreEnd) {
                                page++
                                mPresenter.getList(page, mStatus)
                            } else {
                                // Once a response has been flagged lastPage, page stops growing
                                // and the adapter shows its end state.
                                mAdapter.loadMoreEnd()
                            }
                        }
                    }
                }
            }

        })

        mAdapter.setOnItemClickListener { adapter, _, position ->
            val data = adapter.getItem(position) as ScoreOrderInfo
            requireActivity().startActivity<ScoreConvertDetailActivity>("scoreOrderId" to data.id)
        }

    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Notifies the presenter once the fragment's views are gone; refreshList uses requireView,
        // which throws when no view exists.
        mPresenter.destroyView()
    }

    override fun onListResponse(listInfo: ListInfo<ScoreOrderInfo>?) {
        listInfo?.let {
            // lastPage from each response decides whether later scrolls request more items or show
            // the end state.
            mLoadMoreEnd = it.lastPage
            // Only a first-page response replaces the items, and later pages are appended, so a
            // refresh drops all the pages loaded before it.
            if (listInfo.firstPage) {
                mData.clear()
            }

            // A null listInfo leaves the items, the paging flags and the refresh indicator
            // unchanged.
            refreshList(it.list)
        }
    }

    private fun refreshList(list: List<ScoreOrderInfo>?) {
        list?.let { data ->
            mData.addAll(data)
            mAdapter.notifyDataSetChanged()

            // The refresh indicator is cleared only when a non-null list arrives.
            if (requireView().refresh_layout.isRefreshing) {
                requireView().refresh_layout.isRefreshing = false
            }

        }

    }

    override fun onLoadMoreRequested() {
        // This request from the adapter only reports state; it never changes page or calls the
        // presenter.
        if (mLoadMoreFail) {
            mLoadMoreFail = false
            // 加载更多异常
            mAdapter.loadMoreFail()
            return
        }

        if (mLoadMoreEnd) {
            // 没有更更多,已经加载完成
            mAdapter.loadMoreEnd()
            return
        }
    }

}
