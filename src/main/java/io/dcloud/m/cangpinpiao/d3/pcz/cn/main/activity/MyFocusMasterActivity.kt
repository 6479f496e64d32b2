/*
 * Shows a searchable, paged list of masters that opens a master's detail screen on tap. The
 * presenter fetches one page at a time and answers through onListResponse. A shared page counter
 * sets which page is fetched: scrolling to the end raises it, while pull-to-refresh and a search
 * reset it to 1. The list is cleared only when a response is flagged as the first page. Later
 * pages are appended, and the adapter is then told the whole data set changed.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.main.activity

import android.view.inputmethod.EditorInfo

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter

import io.dcloud.m.cangpinpiao.d3.pcz.cn.R
import io.dcloud.m.cangpinpiao.d3.pcz.cn.adapter.MyFocusMasterAdapter
import io.dcloud.m.cangpinpiao.d3.pcz.cn.base.TicketBaseActivity
import io.dcloud.m.cangpinpiao.d3.pcz.cn.global.Global
import io.dcloud.m.cangpinpiao.d3.pcz.cn.main.model.FocusedMasterInfo
import io.dcloud.m.cangpinpiao.d3.pcz.cn.main.presenter.impl.MyFocusMasterPresenter
import io.dcloud.m.cangpinpiao.d3.pcz.cn.main.view.MyFocusMasterView
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.activity.NewMasterDetailActivity
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model.ListInfo

import kotlinx.android.synthetic.main.activity_my_focus_master.*

import org.jetbrains.anko.startActivity

/**
 * @Description: 我关注的大师
 */
class MyFocusMasterActivity : TicketBaseActivity(), MyFocusMasterView, BaseQuickAdapter.RequestLoadMoreListener {

    /**
     * Copied from the response's lastPage flag so that scrolling to the end stops asking for more
     * pages.
     */
    private var mLoadMoreEnd = false
    private var mLoadMoreFail = false
    private val mPresenter by lazy { MyFocusMasterPresenter(this) }
    /**
     * Backing list that the adapter holds directly, so changing it and calling
     * notifyDataSetChanged is how new rows appear.
     */
    private val mData: MutableList<FocusedMasterInfo> by lazy { ArrayList<FocusedMasterInfo>() }
    private val mAdapter: MyFocusMasterAdapter by lazy { MyFocusMasterAdapter(R.layout.item_focus_master, mData) }
    /**
     * Page number sent with the next request, starting at 1.
     */
    private var page = 1
    /**
     * Name filter sent with every request; it stays empty until a search is made, and later
     * refreshes and pages keep the last searched name.
     */
    private var mMasterName = ""

    override fun getLayoutRes(): Int = R.layout.activity_my_focus_master
    override fun initView() {
        top_view.setBackgroundColor(Global.getColor(R.color.colorWhite)!!)
        mImmersionBar.statusBarDarkFont(true, 0.2f).statusBarView(top_view).init()
        toolbar.setTitle("关注的大师")
        toolbar.setTitleColor(R.color.color_333333)
        toolbar.setColor(Global.getColor(R.color.colorWhite)!!)
        toolbar.setBackArrow(R.mipmap.icon_back_black)
        toolbar.setBackClickListener(this)
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = mAdapter
        mAdapter.setEmptyView(R.layout.empty_layout, recyclerView)
    }

    override fun initData() {
        // First load asks for page 1 with an empty name filter.
        mPresenter.getList(mMasterName, page)
    }

    override fun initListener() {
        mAdapter.setOnLoadMoreListener(this, recyclerView)
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                // The end of the list is checked only once scrolling stops, so one fling does not
                // fire several page requests.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    val layoutManager = recyclerView.layoutManager
                    if (layoutManager is LinearLayoutManager) {
                        val lastCompletelyVisibleItemPosition = layoutManager.findLastVisibleItemPosition()
                        if (lastCompletelyVisibleItemPosition == mAdapter.itemCount - 1) {    //最后一个可见item
                            if (mLoadMoreFail) {
                                mLoadMoreFail = false
                                mAdapter.loadMoreFail()
                            } else if (mLoadMoreEnd) { //已经全部加载完成
                                mAdapter.loadMoreEnd()
                            } else {
                                // For example, on page 2 with more pages left, reaching the end
                                // asks for page 3, and that response is appended because it is not
                                // a first page.
                                page++
                                mPresenter.getList(mMasterName, page)
                            }
                        }
                    }
                }
            }

        })

        refresh_layout.setOnRefreshListener {
            page = 1
            mPresenter.getList(mMasterName, page)
        }

        // A search replaces the name filter and starts again from page 1, so the response clears
        // the old rows before adding the matches.
        edt_master_name.setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                mMasterName = edt_master_name.text.toString()
                page = 1
                showSubLoading()
                mPresenter.getList(mMasterName, page)
            }
            // Returning false leaves the action unconsumed, so the keyboard's default handling
            // still runs.
            false
        }
        mAdapter.setOnItemClickListener { adapter, _, position ->
            val item = adapter.getItem(position) as FocusedMasterInfo
            // The tapped row's id is passed as the MASTER_ID extra to the detail screen.
            startActivity<NewMasterDetailActivity>("MASTER_ID" to item.id)
        }
    }


    override fun onListResponse(listInfo: ListInfo<FocusedMasterInfo>) {
        hideDelayDialog()
        // The end flag is taken from every response, so a refresh or search that returns more
        // pages clears an earlier end state.
        mLoadMoreEnd = listInfo.lastPage
        if (listInfo.firstPage) {
            mData.clear()
        }
        refreshList(listInfo.list)

    }


    /**
     * A null list changes nothing, and in that case the refresh spinner is not stopped either.
     */
    private fun refreshList(list: List<FocusedMasterInfo>?) {
        if (list != null) {
            mData.addAll(list)
            mAdapter.notifyDataSetChanged()
            if (refresh_layout.isRefreshing) {
                refresh_layout.isRefreshing = false
            }
        }
    }

    /**
     * This callback only reports failure or the end to the adapter. Fetching the next page is done
     * by the scroll listener.
     */
    override fun onLoadMoreRequested() {
        if (mLoadMoreFail) {
            mLoadMoreFail = false
            mAdapter.loadMoreFail()
        } else if (mLoadMoreEnd) { //已经全部加载完成
            mAdapter.loadMoreEnd()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.destroyView()
    }
}
