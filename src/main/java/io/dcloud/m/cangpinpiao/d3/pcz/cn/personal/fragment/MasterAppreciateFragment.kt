/*
 * Shows a two-column grid of appreciation works for the master whose id comes in the fragment
 * arguments, loads them page by page through MasterAppreciatePresenter, and lets the user like or
 * unlike each work. Page 1 is requested by initData, both on start and on pull-to-refresh. Later
 * pages are requested by a scroll listener once the last item is visible and scrolling has
 * stopped. Each result comes back through onListResponse and is appended to mData, the list the
 * adapter displays. Like taps send the item's position to the presenter, and onLikeResponse
 * updates the item at that same position.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.fragment

import android.view.View

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.enums.PopupPosition

import io.dcloud.m.cangpinpiao.d3.pcz.cn.R
import io.dcloud.m.cangpinpiao.d3.pcz.cn.adapter.MasterAppreciateAdapter
import io.dcloud.m.cangpinpiao.d3.pcz.cn.base.TicketBaseFragment
import io.dcloud.m.cangpinpiao.d3.pcz.cn.global.Global
import io.dcloud.m.cangpinpiao.d3.pcz.cn.main.model.MasterCommodityV4Info
import io.dcloud.m.cangpinpiao.d3.pcz.cn.main.popup.MasterActivityPopup
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.activity.MasterAppreciateDetailActivity
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model.LIkeResult
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model.ListInfo
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.presenter.impl.MasterAppreciatePresenter
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.view.MasterAppreciateView

import kotlinx.android.synthetic.main.fragment_master_appreciate.*

import org.jetbrains.anko.internals.AnkoInternals

/**
 * 大师鉴赏列表
 */
class MasterAppreciateFragment : TicketBaseFragment(), MasterAppreciateView, BaseQuickAdapter.RequestLoadMoreListener {
    override fun getLayoutRes() = R.layout.fragment_master_appreciate

    /**
     * The adapter holds this very list, so changing it and then calling notifyDataSetChanged is
     * how rows appear or clear.
     */
    private val mData: MutableList<MasterCommodityV4Info> by lazy { mutableListOf<MasterCommodityV4Info>() }
    private val mAdapter:MasterAppreciateAdapter by lazy {
        MasterAppreciateAdapter(R.layout.item_master_appreciate, mData)
    }
    private val mPresenter: MasterAppreciatePresenter by lazy { MasterAppreciatePresenter(this) }
    /**
     * The next page to request, starting at 1; mLoading is true only while a next-page request
     * from the scroll listener is pending.
     */
    private var page = 1
    private var mLoadMoreEnd = false
    private var mLoadMoreFail = false
    private var mLoading = false
    private var mMasterId = 0

    override fun initView(root: View) {
        recyclerView.layoutManager = GridLayoutManager(activity,2)
        recyclerView.adapter =mAdapter
    }

    override fun initData() {
        // Needs a non-null arguments bundle; if the MASTER_ID key is missing, Bundle.getInt yields
        // 0.
        mMasterId = arguments?.getInt("MASTER_ID")!!

        // A refresh resets paging and clears mLoading, so the page-1 response is never rolled back
        // in onListResponse.
        page = 1
        mLoading = false
        mPresenter.getList(page,mMasterId)
    }

    override fun initListener() {

        mAdapter.setOnItemClickListener { adapter, view, position ->

            val info = mData[position]
            // Opens the detail screen for the tapped work, passing its worksId as WORKS_ID.
            AnkoInternals.internalStartActivity(requireActivity(), MasterAppreciateDetailActivity::class.java, arrayOf("WORKS_ID" to info.worksId))
        }
        // 下拉刷新
        refresh_layout.setOnRefreshListener {
            initData()
        }

        // 加载更多
        mAdapter.setOnLoadMoreListener(this, recyclerView)

        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    val layoutManager = recyclerView.layoutManager
                    // GridLayoutManager extends LinearLayoutManager, so this check passes for the
                    // grid set in initView.
                    if (layoutManager is LinearLayoutManager) {
                        val lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition()
                        val itemCount = mAdapter.itemCount
                        // With 20 items, this fires when position 19 is visible.
                        if (lastVisibleItemPosition == itemCount - 1) {
                            if (!mLoadMoreFail) {
                                if (!mLoadMoreEnd) {
                                    // Blocks a second next-page request while one is still
                                    // pending.
                                    if (mLoading) return
                                    // The page number advances before the response arrives and is
                                    // rolled back in onListResponse if no list comes back.
                                    page += 1
                                    mLoading = true
                                    mPresenter.getList(page,mMasterId)

                                } else { // 最后一页不刷新
                                    mAdapter.loadMoreEnd()
                                }
                            } else {
                                // 重置加载失败标志
                                mLoadMoreFail = false
                                mAdapter.loadMoreFail()
                            }
                        }
                    }
                }
            }
        })
        mAdapter.setOnItemChildClickListener { adapter, view, position ->
            when(view.id){
                R.id.ll_like ->{
                    val models = adapter.getItem(position) as  MasterCommodityV4Info
                    models.let {
                        showSubLoading()
                        mPresenter.likeAppreciation(!it.liked,it.worksId,position)
                    }

                }
            }
        }
    }

    override fun onListResponse(listInfo: ListInfo<MasterCommodityV4Info>?) {
        if (mLoading) {
            mLoading = false
            // For example, if page 3 was requested and no list arrives, page drops back to 2, so
            // the next scroll asks for page 3 again.
            if (listInfo?.list == null) page -= 1
        }
        listInfo?.let {
            mLoadMoreEnd = it.lastPage
            // A first-page response replaces the contents, as on refresh; later pages are
            // appended.
            if (it.firstPage) {
                mData.clear()
            }
            refreshList(it.list)
        }

    }

    override fun onLikeResponse(subscribe: Boolean, position: Int, isSuccess: Boolean, msg: String, data: LIkeResult?) {
        hideDelayDialog()
        if (isSuccess) {
            if (data != null) {
                val commodity = mAdapter.getItem(position) as MasterCommodityV4Info
                val masterAppreciateInfo = commodity
                masterAppreciateInfo.liked = subscribe
                // A blank like amount from the server is shown as "0".
                masterAppreciateInfo.likeCountStr = if (data.likeAmountStr.isNullOrBlank())"0" else data.likeAmountStr
                mAdapter.notifyItemChanged(position)
                // A prize is announced only when one was gained and it has a name; it shows a
                // popup if isPop is set and a prize URL exists, otherwise a toast.
                if (data.isGain&&data.prizeName != null){
                    if (data.isPop){
                        data.prizeUrl?.let {
                            showPopup(data.prizeName,it)
                        }

                    }else{
                        Global.showToast("恭喜您获得${data.prizeName}非遗小票")
                    }
                }

            }
        }

    }
    private fun showPopup(prizeName: String, prizeUrl:String){
        // The popup needs the fragment to be attached, because it is built with the activity.
        XPopup.Builder(activity?.applicationContext).popupPosition(PopupPosition.Bottom)
            .hasStatusBarShadow(true)
            .asCustom(MasterActivityPopup(activity!!,prizeName,prizeUrl))
            .show()
    }
    private fun refreshList(list: MutableList<MasterCommodityV4Info>?) {
        list?.let {
            // A null list leaves both the data and the refresh spinner unchanged.
            mData.addAll(it)
            mAdapter.notifyDataSetChanged()
            if (refresh_layout.isRefreshing) {
                refresh_layout.isRefreshing = false
            }
        }

    }

    /**
     * The adapter's load-more callback never fetches data; paging is driven only by the scroll
     * listener above. This callback only marks the end of the list or a load failure.
     */
    override fun onLoadMoreRequested() {
        if (!mLoadMoreFail) {
            if (mLoadMoreEnd) {
                mAdapter.loadMoreEnd()
            }
        } else {
            // 重置加载失败标志
            mLoadMoreFail = false
            mAdapter.loadMoreFail()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Detaches the presenter once the views are gone, so responses don't reach the destroyed
        // views.
        mPresenter.destroyView()

    }
}
