/*
 * Shows the voting objects of one vote group as a two-column paged grid, lets the user open an
 * object's HTML description in a bottom dialog and cast a vote, and refreshes the vote counts from
 * the server's reply. newInstant fills voteId, groupId and status. The first page is requested
 * once the fragment is both created and visible, and later pages come from the adapter's load-more
 * callback. Requests go through VoteForDetailsPresenter, whose replies arrive in the on...Response
 * callbacks, which change the shared mData list and notify the adapter.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.main.fragment

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter

import io.dcloud.m.cangpinpiao.d3.pcz.cn.R
import io.dcloud.m.cangpinpiao.d3.pcz.cn.adapter.VoteForDetailsAdapter
import io.dcloud.m.cangpinpiao.d3.pcz.cn.global.Global
import io.dcloud.m.cangpinpiao.d3.pcz.cn.main.activity.VoteForDetailsActivity
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model.ListInfo
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model.VoteDetailInfo
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model.VoteObjectDetailInfo
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model.VoteObjectListInfo
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.presenter.impl.VoteForDetailsPresenter
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.presenter.impl.VoteResult
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.view.VoteForDetailsView
import io.dcloud.m.cangpinpiao.d3.pcz.cn.utils.HtmlUtils
import io.dcloud.m.cangpinpiao.d3.pcz.cn.widget.BottomDialog

import kotlinx.android.synthetic.main.fragment_vote_for_details.*

import m.base.view.fragment.BaseFragment
import m.widget.ext.click
import m.widget.loading.SubLoading

/**
 * 投票详情fragment
 */
class VoteForDetailsFragment : BaseFragment(), BaseQuickAdapter.RequestLoadMoreListener,
    VoteForDetailsView {

    override fun getLayoutId(): Int {
        return R.layout.fragment_vote_for_details
    }

    /**
     * Set in onCreateView so that setUserVisibleHint only triggers loading once the view hierarchy
     * exists; a hint that arrives earlier is picked up in onActivityCreated instead.
     */
    private var isCreateView = false
    private var isLoadData = false
    private lateinit var mAdapter: VoteForDetailsAdapter
    /**
     * The same list instance is handed to the adapter, so the response callbacks change it in
     * place and then notify the adapter instead of passing it new data.
     */
    private val mData by lazy {
        arrayListOf<VoteObjectListInfo>()
    }
    /**
     * Created on first use with this fragment as its view, so every presenter reply comes back to
     * the on...Response methods below.
     */
    private val mPresenter by lazy { VoteForDetailsPresenter(this) }

    /**
     * Next page to request. loadData resets it to 1 and each successful list reply increments it:
     * after page 1 arrives it is 2, and the next load-more asks for page 2.
     */
    private var page = 1
    private var pageSize = 20

    /**
     * These keep -1 unless newInstant assigns them; only values set there reach the presenter
     * calls.
     */
    private var voteId: Long = -1
    private var groupId: Long = -1
    /**
     * Checked in the item click handler: 2 allows voting, 1 shows a not-started toast, and any
     * other value makes the vote button do nothing. It is also passed to the adapter.
     */
    private var status = -1

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        isCreateView = true
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // 懒加载处理
        if (userVisibleHint) {
            lazyLoad()
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser && isCreateView) {
            lazyLoad()
        }
    }

    private fun lazyLoad() {
        if (!isLoadData) {
            loadData()
            isLoadData = false
        }
    }

    /**
     * 进入详情页面的数据内容加载
     */
    private fun loadData() {
        // Restarting at page 1 makes the reply carry firstPage, which clears mData before the new
        // items are added.
        page = 1
        mPresenter.voteObjectList(groupId, voteId, page, pageSize)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // activity!! throws if the fragment is detached; two items are shown per row.
        recyclerview.layoutManager = GridLayoutManager(activity!!, 2)
        mAdapter = VoteForDetailsAdapter(mData, status)
        mAdapter.setNewData(mData)
        mAdapter.setOnLoadMoreListener(
            this,
            requireView().findViewById<RecyclerView>(R.id.recyclerview)
        )
        mAdapter.setOnItemChildClickListener { _, view, i ->
            when (view.id) {
                R.id.iv_pic -> {
                    // 详情内容
                    val dialog =
                        BottomDialog(activity!!, R.layout.dialog_details_of_voting_subjects)
                    dialog.show()
                    // Shadows the clicked view. This is the WebView inside the dialog layout,
                    // which must contain the ids webview and iv_close.
                    val view = dialog.findViewById<WebView>(R.id.webview)
                    //开启Javascript交互
                    view.getSettings().setJavaScriptEnabled(true)
                    //设置自适应屏幕
                    view.getSettings().setUseWideViewPort(true)
                    view.getSettings().setLoadWithOverviewMode(true)
                    view.setWebViewClient(WebViewClient())
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        view.getSettings()
                            .setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW)
                    }
                    // Loads the clicked object's objectExplain after passing it through
                    // HtmlUtils.getHtmlData1, with no base URL and no history URL.
                    view.loadDataWithBaseURL(
                        null,
                        HtmlUtils.getHtmlData1(mData[i].objectExplain),
                        "text/html",
                        "utf-8",
                        null
                    )
                    dialog.findViewById<View>(R.id.iv_close).click {
                        dialog.dismiss()
                    }
                }
                R.id.tv_state -> {
                    // 投票
                    if (status == 2) {
                        // The loading dialog is closed in onAddObjectVoteResponse on both success
                        // and failure.
                        showSubLoading()
                        mPresenter.addObjectVote(mData[i].objectId, voteId)
                    } else if (status == 1) {
                        Global.showToast("活动未开始，敬请期待！")
                    }
                }
            }
        }
        recyclerview.adapter = mAdapter
    }

    /**
     * Uses page as already advanced by the last successful reply, so after a failed request the
     * same page is asked for again.
     */
    override fun onLoadMoreRequested() {
        mPresenter.voteObjectList(groupId, voteId, page, pageSize)
    }

    override fun onVoteObjectListResponse(
        isSucceed: Boolean,
        msg: String,
        datas: ListInfo<VoteObjectListInfo>?
    ) {
        if (isSucceed) {
            // A successful reply with null datas changes nothing, including the adapter's
            // load-more state.
            datas?.let {
                if (it.firstPage) {
                    mData.clear()
                }
                mData.addAll(it.list)
                page++
                if (it.lastPage)
                    // Passing true ends loading more for this list; otherwise the adapter stays
                    // ready to request the next page.
                    mAdapter.loadMoreEnd(true)
                else
                    mAdapter.loadMoreComplete()
                mAdapter.notifyDataSetChanged()
            }
        } else {
            mAdapter.loadMoreFail()
        }
    }

    override fun onVoteObjectDetailResponse(
        isSucceed: Boolean,
        msg: String,
        data: VoteObjectDetailInfo?
    ) {
        // Only closes the loading dialog; the detail data is not used here.
        SubLoading.closeDialog(mSubDialog)
    }

    override fun onAddObjectVoteResponse(
        isSucceed: Boolean,
        msg: String,
        data: MutableMap<Long, VoteResult>?
    ) {
        if (isSucceed) {
            Global.showToast(msg)
            (activity as VoteForDetailsActivity?)?.increaseInVotes()
            data?.let {
                // The reply maps objectId to new totals. Only items whose objectId appears get
                // objectNum and objectRate replaced, and each one is redrawn with the "vote"
                // payload instead of rebinding the whole grid.
                mData.forEachIndexed { index, voteObjectListInfo ->
                    it[voteObjectListInfo.objectId]?.let {
                        voteObjectListInfo.run {
                            objectNum = it.voteNum
                            objectRate = it.voteRate

                            // 刷新数据(局部)
                            mAdapter.notifyItemChanged(index, "vote")
                        }
                    }
                }
            }
        } else {
            Global.showToast(msg)
        }
        SubLoading.closeDialog(mSubDialog)
    }

    /**
     * Lets the host reload the list from page 1.
     */
    fun refreshData() {
        loadData()
    }

    override fun onVoteDetailResponse(isSucceed: Boolean, msg: String, data: VoteDetailInfo?) {
    }

    companion object {
        /**
         * Builds the fragment with its ids and status set directly on the new instance before it
         * is returned.
         */
        fun newInstant(voteId: Long, groupId: Long, status: Int): VoteForDetailsFragment {
            val fragment = VoteForDetailsFragment()
            fragment.voteId = voteId
            fragment.groupId = groupId
            fragment.status = status
            return fragment
        }
    }
}
