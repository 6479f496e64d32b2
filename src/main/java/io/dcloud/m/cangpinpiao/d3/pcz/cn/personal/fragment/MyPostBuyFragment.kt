/*
 * Shows the user's own buy requests as a paged list with pull-to-refresh and load-more, and lets
 * them open a request's detail screen or cancel it. Requests go through MyPostPresenter, and
 * results come back through onBuyListResponse and onCancelResponse. Both callbacks change
 * mPublishData, the list the adapter shows. pageNum is raised before each load-more and lowered
 * again when that load fails, so the next try asks for the same page.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.fragment

import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.chad.library.adapter.base.BaseQuickAdapter

import io.dcloud.m.cangpinpiao.d3.pcz.cn.R
import io.dcloud.m.cangpinpiao.d3.pcz.cn.adapter.MyPostBuyAdapter
import io.dcloud.m.cangpinpiao.d3.pcz.cn.base.TicketBaseFragment
import io.dcloud.m.cangpinpiao.d3.pcz.cn.main.activity.FindBuyDetailActivity
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model.ListInfo
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model.MyPostBuyInfo
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model.MyPublishEntity
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.presenter.impl.MyPostPresenter
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.view.MyPostView
import io.dcloud.m.cangpinpiao.d3.pcz.cn.widget.MidDialog

import kotlinx.android.synthetic.main.fragment_my_post_buy.*

import org.jetbrains.anko.sdk27.coroutines.onClick
import org.jetbrains.anko.startActivity

class MyPostBuyFragment : TicketBaseFragment(), MyPostView, BaseQuickAdapter.RequestLoadMoreListener {

    private val mPublishData by lazy { mutableListOf<MyPostBuyInfo>() }
    /**
     * The adapter is given mPublishData itself, so changing that list and then calling
     * notifyDataSetChanged is how rows are updated.
     */
    private val mAdapter by lazy { MyPostBuyAdapter(R.layout.item_my_post_buy, mPublishData) }
    private val mPresenter by lazy { MyPostPresenter(this) }

    override fun getLayoutRes(): Int = R.layout.fragment_my_post_buy

    override fun initView(root: View) {
        recyclerView.layoutManager = LinearLayoutManager(activity)
        recyclerView.adapter = mAdapter
    }

    override fun initData() {
        mPresenter.getMyPostBuyList(pageNum, pageSize)
    }

    override fun initListener() {
        mAdapter.setOnLoadMoreListener(this, recyclerView)
        refresh_layout.setOnRefreshListener {
            // Going back to page 1 makes the response report firstPage, so onBuyListResponse drops
            // the old rows instead of adding to them.
            pageNum = 1
            mPresenter.getMyPostBuyList(pageNum, pageSize)

        }
        mAdapter.setEmptyView(R.layout.empty_layout, recyclerView)
        mAdapter.setOnItemChildClickListener { adapter, view, position ->
            when (view.id) {
                R.id.tv_cancel -> {
                    // The row's position goes with the id so that onCancelResponse can remove that
                    // row after the server call returns.
                    val id = (adapter.getItem(position) as MyPostBuyInfo).applyId
                    showCancelDialog(id, position)
                }
            }
        }
        mAdapter.setOnItemClickListener { adapter, view, position ->
            val entity = adapter.getItem(position) as MyPostBuyInfo
            val id = entity.applyId
            val commodityNo = entity.circulateCode
            // applyId is sent as a string extra, together with the request's circulateCode under
            // the key commodityNo.
            requireActivity().startActivity<FindBuyDetailActivity>("applyId" to id.toString(),"commodityNo" to commodityNo)
        }
    }

    private fun showCancelDialog(id: Int, position: Int) {
        val dialog = MidDialog(activity!!, R.layout.dialog_confirm_cancel)
        dialog.show()
        dialog.findViewById<View>(R.id.tv_cancel).onClick {
            dialog.dismiss()
        }
        dialog.findViewById<View>(R.id.tv_confirm).onClick {
            dialog.dismiss()
            // This loading indicator is hidden again in onCancelResponse, whether the cancel
            // succeeds or fails.
            showSubLoading()
            mPresenter.cancelPost(
                "https://api.ticketapp.example/app/appCommodityApplyCirculate/cancelCommodityApplyCirculate",
                id,position
            )
        }
    }

    override fun onListResponse(isSuccess: Boolean, data: MyPublishEntity?, msg: String) {
    }

    override fun onBuyListResponse(isSuccess: Boolean, data: ListInfo<MyPostBuyInfo>?, msg: String) {
        if (isSuccess) {
            data?.run {
                // A first page replaces the list; later pages are added after the existing rows.
                if (this.firstPage) {
                    mPublishData.clear()
                }
                mPublishData.addAll(this.list)
                // For example, with pageNum 2 and pageSize 10, a total of 20 turns load-more off
                // (20 >= 20), while a total of 25 leaves it on.
                if (pageNum * pageSize >= this.total) {
                    mAdapter.setEnableLoadMore(false)
                } else {
                    mAdapter.setEnableLoadMore(true)
                }
            }
            // Both the refresh spinner and the load-more footer are reset, because the response
            // does not say which one started the request.
            if (refresh_layout.isRefreshing) {
                refresh_layout.isRefreshing = false
            }
            if (mAdapter.isLoading)
                mAdapter.loadMoreComplete()
            mAdapter.notifyDataSetChanged()
        } else {
            showToast(msg)
            if (refresh_layout.isRefreshing) {
                refresh_layout.isRefreshing = false
            }
            if (mAdapter.isLoading) {
                // This undoes the increment made in loadMore, so retrying after a failure on page
                // 3 asks for page 3 again instead of page 4.
                pageNum--
                mAdapter.loadMoreComplete()
            }
        }
    }

    override fun onLoadMoreRequested() {
        loadMore()
    }

    private fun loadMore() {
        pageNum++
        mPresenter.getMyPostBuyList(pageNum, pageSize)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Detaches this view from the presenter when the fragment is destroyed.
        mPresenter.destroyView()
    }

    override fun onCancelResponse(isSuccess: Boolean, msg: String, position: Int) {
        hideDelayDialog()
        if (isSuccess) {
            // The row is removed at the position saved when the dialog opened; the message is
            // shown in both the success and failure cases.
            mPublishData.removeAt(position)
            mAdapter.notifyDataSetChanged()
        }
        showToast(msg)
    }
}
