/*
 * Lists the user's transferred posts page by page and lets the user cancel one. The presenter
 * fetches a page and answers through onListResponse, which fills mPublishData, the list the
 * adapter draws from. pageNum goes back to 1 on swipe-refresh, rises on load-more and is stepped
 * back when a load-more fails. Cancelling is handled here rather than by the presenter: a confirm
 * dialog sends a delete request, and on success the row is removed from the local list.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.fragment

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.lzy.okgo.model.HttpParams
import io.dcloud.m.cangpinpiao.d3.pcz.cn.R
import io.dcloud.m.cangpinpiao.d3.pcz.cn.adapter.MyPostAdapter
import io.dcloud.m.cangpinpiao.d3.pcz.cn.base.TicketBaseFragment
import io.dcloud.m.cangpinpiao.d3.pcz.cn.goods.publish.PublishDetailsActivity
import io.dcloud.m.cangpinpiao.d3.pcz.cn.http.HoBaseResponse
import io.dcloud.m.cangpinpiao.d3.pcz.cn.http.HoCallback
import io.dcloud.m.cangpinpiao.d3.pcz.cn.http.OkgoNet
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model.ListInfo
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model.MyPostBuyInfo
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model.MyPublishEntity
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.presenter.impl.MyPostPresenter
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.view.MyPostView
import io.dcloud.m.cangpinpiao.d3.pcz.cn.widget.MidDialog
import m.widget.ext.click

/**
 *
 * 已转
 *
 */
class MyPostTransFragment : TicketBaseFragment(), BaseQuickAdapter.RequestLoadMoreListener, MyPostView {

    /**
     * The adapter shares this list, so each change to it is followed by notifyDataSetChanged.
     */
    private val mPublishData: MutableList<MyPublishEntity.PublishData> by lazy { mutableListOf<MyPublishEntity.PublishData>() }
    private val mAdapter: MyPostAdapter by lazy { MyPostAdapter(R.layout.item_my_post, mPublishData) }
    private val mPresenter: MyPostPresenter by lazy { MyPostPresenter(this) }

    override fun getLayoutRes(): Int {
        return R.layout.fragment_my_post_trans
    }

    override fun initView(root: View) {
        val mRecyclerView = requireView().findViewById<RecyclerView>(R.id.recyclerView)
        setupRecyclerView(mRecyclerView)
    }

    override fun initData() {
        // The first load sends the current pageNum and pageSize with the same leading argument, 1,
        // as refresh and load-more.
        mPresenter.getMyPublishData(1, pageNum, pageSize)
    }

    override fun initListener() {
        val mSwipeRefreshLayout = requireView().findViewById<SwipeRefreshLayout>(R.id.refresh_layout)
        mSwipeRefreshLayout.setOnRefreshListener {
            // Refresh asks for page 1, but old rows are cleared only when the response's firstPage
            // flag is set.
            pageNum = 1
            mPresenter.getMyPublishData(1, pageNum, pageSize)
        }

        // The empty layout shows while mPublishData has no items.
        mAdapter.setEmptyView(R.layout.empty_layout, requireView().findViewById(R.id.recyclerView))

        mAdapter.setOnItemChildClickListener { adapter, view, position ->
            when (view.id) {
                R.id.tv_cancel -> {
                    // The adapter position is used directly as the index into mPublishData.
                    showCancelDialog(mPublishData[position].applyId, position)
                }
            }
        }

        mAdapter.setOnItemClickListener { adapter, view, position ->
            PublishDetailsActivity.launch(requireActivity(), mPublishData[position].applyId, mPublishData[position].userId)
        }
    }

    override fun onBuyListResponse(isSuccess: Boolean, data: ListInfo<MyPostBuyInfo>?, msg: String) {

    }

    override fun onListResponse(isSuccess: Boolean, data: MyPublishEntity?, msg: String) {
        if (isSuccess) {
            data?.also {
                if (it.firstPage) mPublishData.clear()
                // 填充数据
                mPublishData.addAll(it.list)
                // 判断是否还有更多数据
                if ((pageNum * pageSize) >= it.total) {
                    mAdapter.setEnableLoadMore(false)
                } else mAdapter.setEnableLoadMore(true)
            }
            // This clears the refresh spinner whichever action started the request.
            if (requireView().findViewById<SwipeRefreshLayout>(R.id.refresh_layout).isRefreshing) requireView().findViewById<SwipeRefreshLayout>(R.id.refresh_layout).isRefreshing = false
            // Ending the load-more state lets the next scroll to the bottom request another page.
            if (mAdapter.isLoading) mAdapter.loadMoreComplete()
            mAdapter.notifyDataSetChanged()

        } else {
            showToast(msg)

            if (requireView().findViewById<SwipeRefreshLayout>(R.id.refresh_layout).isRefreshing) requireView().findViewById<SwipeRefreshLayout>(R.id.refresh_layout).isRefreshing = false
            // Only a failed load-more rolls back pageNum. A failed refresh leaves it at 1.
            if (mAdapter.isLoading) {
                // The failed page was not added, so the next scroll asks for it again.
                pageNum--
                mAdapter.loadMoreComplete()
            }
        }
    }

    override fun onCancelResponse(isSuccess: Boolean, msg: String, position: Int) {

    }

    /**
     * The cancel button only closes the dialog. The confirm button closes it, shows a loading
     * indicator and sends the delete for this applyId.
     */
    private fun showCancelDialog(applyId: Int, position: Int) {
        MidDialog(requireActivity(), R.layout.dialog_post_cancel).apply {
            show()
            findViewById<View>(R.id.mTvCancel).click {
                dismiss()
            }
            findViewById<View>(R.id.sure).click {
                dismiss()
                showSubLoading()
                cancelPublish(applyId, position)
            }
        }
    }

    private fun cancelPublish(applyId: Int, position: Int) {
        val params = HttpParams()
        params.put("applyId", applyId)
        // This posts the applyId to the delete endpoint. On success the row is removed locally and
        // the list is not reloaded.
        OkgoNet.instance.post("https://api.market.example/app/appCommodityApplyCirculate/delete", params, object : HoCallback<MyPublishEntity>() {
            override fun handleSuccess(json: String, response: HoBaseResponse<MyPublishEntity>) {
                showToast("成功")
                // The position is the one captured when the dialog opened.
                mPublishData.removeAt(position)
                mAdapter.notifyDataSetChanged()
                // The loading indicator from showSubLoading is hidden on both success and error.
                hideDelayDialog()
            }

            override fun onErrorResponse(err: String) {
                showToast(err)
                hideDelayDialog()
            }
        })
    }

    private fun setupRecyclerView(recyclerView: RecyclerView) {

        recyclerView.layoutManager = LinearLayoutManager(activity)
        recyclerView.adapter = mAdapter

        // Registering with the RecyclerView lets the adapter call onLoadMoreRequested when the
        // user scrolls to the end.
        mAdapter.setOnLoadMoreListener(this, recyclerView)
    }

    override fun onLoadMoreRequested() {
        // The page number goes up before the request is sent, and onListResponse steps it back if
        // this page fails.
        pageNum++
        mPresenter.getMyPublishData(1, pageNum, pageSize)
    }

    override fun onDestroy() {
        super.onDestroy()
        // The presenter is told to drop this view when the fragment is destroyed.
        mPresenter.destroyView()
    }

}
