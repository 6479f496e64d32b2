/*
 * Shows a paged list of followed items, filtered by a row of tabs. Pages are loaded through a
 * presenter and shown in a RecyclerView adapter that is backed by a shared mutable list. initView
 * sets up the toolbar and the list, then selects the first tab, which resets paging and requests
 * page 1. The presenter answers through onListResponse, which replaces or extends the list, and
 * onCancelResponse, which removes an unfollowed row and may announce a prize. The page number,
 * status and end/failure flags are shared by the tab clicks, the scroll listener, pull-to-refresh
 * and the load-more callback.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.main.activity

import android.view.View
import android.view.ViewGroup

import androidx.core.view.children
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.enums.PopupPosition

import io.dcloud.m.cangpinpiao.d3.pcz.cn.R
import io.dcloud.m.cangpinpiao.d3.pcz.cn.adapter.MyFocusAdapter
import io.dcloud.m.cangpinpiao.d3.pcz.cn.base.TicketBaseActivity
import io.dcloud.m.cangpinpiao.d3.pcz.cn.global.Global
import io.dcloud.m.cangpinpiao.d3.pcz.cn.goods.TicketDetailsActivity
import io.dcloud.m.cangpinpiao.d3.pcz.cn.main.model.MyFocusInfo
import io.dcloud.m.cangpinpiao.d3.pcz.cn.main.popup.MasterActivityPopup
import io.dcloud.m.cangpinpiao.d3.pcz.cn.main.presenter.impl.MyFocusPresenter
import io.dcloud.m.cangpinpiao.d3.pcz.cn.main.view.MyFocusView
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model.LIkeResult
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model.ListInfo
import io.dcloud.m.cangpinpiao.d3.pcz.cn.widget.MyToolBar

import kotlinx.android.synthetic.main.activity_my_focus.*

class MyFocusActivity : TicketBaseActivity(), MyFocusView, BaseQuickAdapter.RequestLoadMoreListener {
    // Set from lastPage on every list response; once true, reaching the bottom shows the adapter's
    // end state instead of requesting another page.
    private var mLoadMoreEnd = false
    // When true, the next bottom-reach or load-more callback shows the failure state and clears
    // the flag without fetching.
    private var mLoadMoreFail = false
    // The adapter is built on this same list, so changing it and calling notifyDataSetChanged
    // updates the screen.
    private val mData: MutableList<MyFocusInfo> by lazy { mutableListOf<MyFocusInfo>() }
    private val mAdapter: MyFocusAdapter by lazy { MyFocusAdapter(R.layout.item_my_focus, mData) }
    private val mPresenter: MyFocusPresenter by lazy { MyFocusPresenter(this) }
    private var page = 1
    // Tab index minus one, so the first tab requests status -1 and, for example, the third tab
    // requests status 1.
    private var mStatus = -1
    override fun initView() {
        findViewById<View>(R.id.top_view).setBackgroundColor(Global.getColor(R.color.colorWhite)!!)
        mImmersionBar.statusBarDarkFont(true, 0.2f)
                .statusBarView(findViewById<View>(R.id.top_view))
                .init()
        findViewById<MyToolBar>(R.id.toolbar).setTitle("我的首发关注")
        findViewById<MyToolBar>(R.id.toolbar).setTitleColor(R.color.color_333333)
        findViewById<MyToolBar>(R.id.toolbar).setColor(Global.getColor(R.color.colorWhite)!!)
        findViewById<MyToolBar>(R.id.toolbar).setBackArrow(R.mipmap.icon_back_black)
        findViewById<MyToolBar>(R.id.toolbar).setBackClickListener(this)
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = mAdapter
        // Selecting tab 0 here makes the first request: page 1 with status -1.
        changeIndex(0)

    }

    override fun initListener() {
        // Each child of ll_radio acts as a tab, and its position is the index passed to
        // changeIndex.
        for ((i, child) in ll_radio.children.withIndex()) {
            child.setOnClickListener {
                changeIndex(i)
            }
        }
        mAdapter.setEmptyView(R.layout.empty_layout, recyclerView)
        mAdapter.setOnLoadMoreListener(this, recyclerView)
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                val layoutManager = recyclerView.layoutManager
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (layoutManager is LinearLayoutManager) { // 判断是否滚动到底部
                        val lastVisibleItem = (recyclerView.layoutManager as LinearLayoutManager).findLastVisibleItemPosition()
                        // Paging starts only when scrolling stops with the adapter's last position
                        // visible.
                        if (lastVisibleItem == mAdapter!!.itemCount - 1) { //加载更多功能的代码
                            if (!mLoadMoreFail) {
                                if (!mLoadMoreEnd) {
                                    // The page is increased before the request, so a response
                                    // whose firstPage is false is appended to the current rows.
                                    page++
                                    mPresenter.getList(page, mStatus)
                                } else {
                                    mAdapter!!.loadMoreEnd()
                                }
                            } else {
                                mLoadMoreFail = false
                                mAdapter!!.loadMoreFail()
                            }
                        }
                    }
                }
            }
        })
        refresh_layout.setOnRefreshListener {
            // Reloads page 1 of the current tab; onListResponse clears the old rows when the first
            // page arrives.
            page = 1
            mPresenter.getList(page, mStatus)
        }

        mAdapter.setOnItemClickListener { adapter, view, i ->
            val myFocusInfo = adapter.getItem(i) as MyFocusInfo
            TicketDetailsActivity.launch(this, myFocusInfo.id)
        }
        mAdapter.setOnItemChildClickListener { adapter, view, i ->
            val myFocusInfo = adapter.getItem(i) as MyFocusInfo
            if (view.id == R.id.tv_cancel) {
                // The dialog shown here is closed in onCancelResponse.
                showSubLoading()
                // The row position goes along with the request so that the callback can remove
                // that same row.
                mPresenter.cancelFocus(myFocusInfo.id, i)
            } else if (view.id == R.id.rl_content) {
                TicketDetailsActivity.launch(this, myFocusInfo.id)
            }
        }
    }

    fun changeIndex(index:Int){
        page = 1
        mStatus = index - 1
        mPresenter.getList(page, mStatus)
        for ((i, child) in ll_radio.children.withIndex()) {
            if (i == index) {
                setSelected(child, true)
            } else {
                setSelected(child, false)
            }
        }
    }
    // Recurses into nested views so that every descendant of a tab shares its selected state.
    private fun setSelected(child: View, isSelected: Boolean) {
        child.isSelected = isSelected
        if (child is ViewGroup) {
            for (i in child.children) {
                setSelected(i, isSelected)
            }
        }
    }

    override fun getLayoutRes(): Int {
        return R.layout.activity_my_focus

    }

    override fun onListResponse(listInfo: ListInfo<MyFocusInfo>) {
        mLoadMoreEnd = listInfo.lastPage
        // A first page replaces the list, as after a refresh or tab switch; later pages are
        // appended.
        if (listInfo.firstPage)
            mData.clear()
        refreshList(listInfo.list)
    }

    private fun refreshList(list: List<MyFocusInfo>?) {
        // A null list leaves the rows and the refresh indicator unchanged.
        list?.run {
            mData.addAll(this)
            mAdapter.notifyDataSetChanged()
            if (refresh_layout.isRefreshing) {
                refresh_layout.isRefreshing = false
            }
        }
    }

    // Only reports the end or failure state; the page requests themselves come from the scroll
    // listener.
    override fun onLoadMoreRequested() {
        if (!mLoadMoreFail) {
            if (mLoadMoreEnd) {
                mAdapter?.loadMoreEnd()
            }
        } else {
            mLoadMoreFail = false
            mAdapter?.loadMoreFail()
        }
    }

    override fun onCancelResponse(isSuccess: Boolean, msg: String, position: Int, data: LIkeResult?) {
        hideDelayDialog()
        if (isSuccess) {
            // Removes the row at the position captured when it was clicked.
            mData.removeAt(position)
            mAdapter.notifyDataSetChanged()
        }
        showToast(msg)
        // A prize is announced only if isGain is true and prizeName is not null: a popup when
        // isPop is true and prizeUrl is not null, otherwise a toast.
        data?.let {
            if (it.isGain) {
                if (it.prizeName != null) {
                    if (it.isPop) {
                        if (it.prizeUrl != null)
                            showPopup(it.prizeName, it.prizeUrl)
                    } else {
                        Global.showToast("恭喜您获得${it.prizeName}非遗小票")
                    }
                }
            }
        }
    }

    private fun showPopup(prizeName: String, prizeUrl: String) {
        // Opens the prize popup from the bottom of the screen, with a status bar shadow.
        XPopup.Builder(applicationContext)
                .popupPosition(PopupPosition.Bottom)
                .hasStatusBarShadow(true)
                .asCustom(MasterActivityPopup(this, prizeName, prizeUrl))
                .show()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Tells the presenter that its view has been destroyed.
        mPresenter.destroyView()
    }
}
