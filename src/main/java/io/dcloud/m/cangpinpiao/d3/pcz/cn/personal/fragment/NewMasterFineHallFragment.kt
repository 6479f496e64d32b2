/*
 * Shows one master's goods as a paged list. initData reads MASTER_ID and asks the presenter for
 * page 1, and onListResponse takes each reply. The scroll listener asks for further pages when
 * scrolling stops on the last item, and mLoading blocks a second request until the reply arrives.
 * A reply marked as the first page replaces mData, and any other reply appends to it. The adapter
 * renders mData directly, so the list is changed in place and then notified, and tapping an item
 * opens its detail screen.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.fragment

import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter

import io.dcloud.m.cangpinpiao.d3.pcz.cn.R
import io.dcloud.m.cangpinpiao.d3.pcz.cn.adapter.NewMasterFineHallAdapter
import io.dcloud.m.cangpinpiao.d3.pcz.cn.base.TicketBaseFragment
import io.dcloud.m.cangpinpiao.d3.pcz.cn.coupon.activity.FineGoodDetailActivity
import io.dcloud.m.cangpinpiao.d3.pcz.cn.coupon.model.FineGoodInfo
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model.ListInfo
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.presenter.impl.MasterFineHallPresenter
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.view.MasterFineHallView

import kotlinx.android.synthetic.main.fragment_new_master_fine_hall.view.*

import org.jetbrains.anko.support.v4.startActivity

/**
 * Explain:大师宝库
 *
 */
class NewMasterFineHallFragment : TicketBaseFragment(), MasterFineHallView, BaseQuickAdapter.RequestLoadMoreListener{

    private var mLoadMoreFail: Boolean = false
    private var mLoadMoreEnd: Boolean = false
    private var mMasterId: Int = 0
    private var page: Int = 1
    private var mLoading: Boolean = false

    private val mPresenter by lazy {
        MasterFineHallPresenter(this)
    }

    /**
     * The adapter is given this same list instance, so refreshList mutates it in place rather than
     * replacing it.
     */
    private val mData by lazy {
        mutableListOf<FineGoodInfo>()
    }

    private val mAdapter by lazy {
        NewMasterFineHallAdapter(R.layout.item_new_master_fine_hall, mData)
    }

    override fun getLayoutRes(): Int = R.layout.fragment_new_master_fine_hall

    override fun initView(root: View) {
        with(view!!.recyclerView) {
            layoutManager = LinearLayoutManager(activity)
            adapter = mAdapter
        }
        mAdapter.setEmptyView(R.layout.empty_layout, view!!.recyclerView)
    }

    override fun initData() {
        // Missing arguments throw, while a bundle without MASTER_ID gives 0.
        mMasterId = arguments?.getInt("MASTER_ID", 0)?: throw NullPointerException()
        page = 1
        mPresenter.getList(pageNum = page, masterId = mMasterId)
    }

    override fun initListener() {
        mAdapter.setOnLoadMoreListener(this, view!!.recyclerView)
        view!!.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    val layoutManager = recyclerView.layoutManager
                    if (layoutManager is LinearLayoutManager){
                        val lastItemPosition = layoutManager.findLastVisibleItemPosition()
                        // Nothing is requested unless scrolling stops with the final adapter
                        // position on screen.
                        if (lastItemPosition == mAdapter.itemCount - 1){
                            if (!mLoadMoreFail) {
                                if (!mLoadMoreEnd){
                                    if (mLoading) return
                                    // The page number is advanced before the request, so each idle
                                    // stop at the bottom, with no request pending, asks for the following page.
                                    mLoading = true
                                    page++
                                    mPresenter.getList(pageNum = page, masterId = mMasterId)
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
            }
        })
        mAdapter.setOnItemClickListener { adapter, _, position ->
            with(adapter.getItem(position) as FineGoodInfo){
                // Passes the tapped item's commodityId under the key ID.
                startActivity<FineGoodDetailActivity>("ID" to commodityId)
            }
        }
        view!!.refresh_layout.setOnRefreshListener {
            mLoading = false
            // Clearing mLoading lets a bottom scroll request again even if an earlier page request
            // is still pending. The page 1 reply then clears the list.
            page = 1
            mPresenter.getList(pageNum = page, masterId = mMasterId)
        }
    }

    override fun onListResponse(listInfo: ListInfo<FineGoodInfo>?) {
        // A null reply to a scroll-triggered request undoes the increment: if page 3 was asked for
        // and null came back, page drops to 2, so the next idle stop asks for 3 again.
        if (listInfo == null && mLoading) page--
        mLoading = false
        listInfo?.let {
            mLoadMoreEnd = it.lastPage
            // firstPage decides whether mData is cleared before the new items are added.
            refreshList(page = it.firstPage, data = it.list)
        }

    }

    private fun refreshList(page: Boolean, data: MutableList<FineGoodInfo>?) {
        if (page) {
            mData.clear()
        }
        data?.let {
            mData.addAll(it)
            mAdapter.notifyDataSetChanged()
            // The refresh spinner is stopped only when data arrived, so a reply with a null list
            // leaves it running.
            if (view?.refresh_layout?.isRefreshing == true) {
                view?.refresh_layout?.isRefreshing = false
            }
        }
    }

    /**
     * Loads nothing itself, because page requests come from the scroll listener; this only
     * switches the footer to the ended or failed state.
     */
    override fun onLoadMoreRequested() {
        if (!mLoadMoreFail) {
            //数据全部加载完毕
            if (mLoadMoreEnd) {
                mAdapter.loadMoreEnd()
            }
        } else {
            //加载更多失败
            mLoadMoreFail = false
            mAdapter.loadMoreFail()

        }
    }
}
