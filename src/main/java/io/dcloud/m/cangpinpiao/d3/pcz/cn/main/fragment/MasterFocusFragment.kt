/*
 * Shows a signed-in user's followed masters as a header grid above a paged timeline of their
 * posts, or an empty view when nobody is signed in or nothing is followed. Each resume or
 * pull-to-refresh asks the presenter for the header first. onHeaderResponse fills the grid,
 * attaches the header once, resets page to 1 and only then requests the timeline, whose pages
 * arrive in onListResponse and are appended to mData. Further pages are requested from a scroll
 * listener when scrolling stops on the last row, while the adapter's load-more callback only
 * reports the failure or end state. Taps open detail screens chosen by item type.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.main.fragment

import android.view.LayoutInflater
import android.view.View

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter

import io.dcloud.m.cangpinpiao.d3.pcz.cn.R
import io.dcloud.m.cangpinpiao.d3.pcz.cn.adapter.MasterFocusAdapter
import io.dcloud.m.cangpinpiao.d3.pcz.cn.adapter.MasterTimelineAdapter
import io.dcloud.m.cangpinpiao.d3.pcz.cn.base.TicketBaseFragment
import io.dcloud.m.cangpinpiao.d3.pcz.cn.global.Global
import io.dcloud.m.cangpinpiao.d3.pcz.cn.main.activity.MyFocusMasterActivity
import io.dcloud.m.cangpinpiao.d3.pcz.cn.main.model.FocusedMasterInfo
import io.dcloud.m.cangpinpiao.d3.pcz.cn.main.model.MasterFocusMulInfo
import io.dcloud.m.cangpinpiao.d3.pcz.cn.main.presenter.impl.MasterFocusPresenter
import io.dcloud.m.cangpinpiao.d3.pcz.cn.main.view.MasterFocusView
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.HtmlWebActivity
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.activity.MasterAppreciateDetailActivity
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.activity.MasterAwardsArticleActivity
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.activity.NewMasterDetailActivity
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.activity.SpecialArticleActivity
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model.ListInfo
import io.dcloud.m.cangpinpiao.d3.pcz.cn.utils.HawkUtils

import kotlinx.android.synthetic.main.fragment_master_focus.*
import kotlinx.android.synthetic.main.header_master_focus.view.*

import org.jetbrains.anko.sdk27.coroutines.onClick
import org.jetbrains.anko.startActivity

/**
 * 大师关注列表
 */
class MasterFocusFragment : TicketBaseFragment(), MasterFocusView, BaseQuickAdapter.RequestLoadMoreListener {


    override fun getLayoutRes(): Int{
        return R.layout.fragment_master_focus
    }

    override fun initData() {

    }

    /**
     * Created on first use with this fragment as its view, and told the view is gone in
     * onDestroyView.
     */
    private val mPresenter by lazy { MasterFocusPresenter(this) }

    /**
     * Backing list shared with mAdapter. onListResponse clears it on a first page and refreshList
     * appends to it.
     */
    private val mData by lazy { arrayListOf<MasterFocusMulInfo>() }

    private val mAdapter by lazy { MasterTimelineAdapter(mData) }

    /**
     * Adapter for the followed-masters grid inside the header. It has no data until
     * onHeaderResponse calls setNewData.
     */
    private val mMasterAdapter by lazy { MasterFocusAdapter(R.layout.item_master_focus_head, null) }

    //加载更多是否失败
    private var mLoadMoreFail = false

    //是否已经加载全部
    private var mLoadMoreEnd = false

    /**
     * Timeline page number. It is reset to 1 after each successful header load and incremented by
     * the scroll listener before each further request.
     */
    private var page = 1

    /**
     * Keeps the header from being added a second time when the header is reloaded on resume or
     * refresh.
     */
    private var mHasHeadView = false

    private val mInflater by lazy { LayoutInflater.from(activity) }

    /**
     * Inflated against recyclerView without attaching, so it only appears once addHeaderView adds
     * it to mAdapter.
     */
    private val mHeaderView by lazy { mInflater.inflate(R.layout.header_master_focus, recyclerView, false) }

    private var onEmptyClickListener: OnEmptyClickListener? = null


    override fun initView(root: View) {
        recyclerView.layoutManager = LinearLayoutManager(activity)
        recyclerView.adapter = mAdapter
    }

    override fun onResume() {
        super.onResume()
        // Signed-out users get the empty view and no request. Otherwise a loading indicator is
        // shown, which onHeaderResponse hides.
        if (HawkUtils.getPersonal() == null) {
            recyclerView.visibility = View.GONE
            ll_empty.visibility = View.VISIBLE
        } else {
            showSubLoading()
            mPresenter.getMaster()
        }

    }

    override fun initListener() {
        mAdapter.setOnLoadMoreListener(this, recyclerView)

        // 滑动停止且最后一个条目可见时加载下一页
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    recyclerView.layoutManager?.let { layoutManager ->
                        if (layoutManager is LinearLayoutManager) {
                            //获取最后一个可见view的位置
                            val lastItemPosition = layoutManager.findLastVisibleItemPosition()
                            // At the last row a pending failure is reported first. Otherwise the
                            // next page is requested unless the last page is already known, in
                            // which case the end state is shown.
                            if (lastItemPosition == mAdapter.itemCount - 1) {
                                //加载失败
                                if (mLoadMoreFail) {
                                    mLoadMoreFail = false
                                    mAdapter.loadMoreFail()
                                } else {
                                    if (!mLoadMoreEnd) {
                                        //不是加载失败，那么就加载下一页
                                        page += 1
                                        mPresenter.getList(page)
                                    } else {
                                        //是否已经加载全部
                                        mAdapter.loadMoreEnd()
                                    }
                                }
                            }
                        }
                    }
                }
            }
        })


        // The empty view's button forwards to the host's listener. Nothing happens if none was
        // set.
        tv_skill.onClick {
            onEmptyClickListener?.onEmptyClickListener()
        }


        // Only taps on the head containers open the master's detail, and they pass masterId,
        // unlike item taps, which pass the item's own id.
        mAdapter.setOnItemChildClickListener { adapter, view, position ->
            if (view.id == R.id.ll_head_container || view.id == R.id.rl_head_container) {
                val masterInfo =adapter.getItem(position) as MasterFocusMulInfo
                requireActivity().startActivity<NewMasterDetailActivity>("MASTER_ID" to masterInfo.masterId)
            }
        }


        mAdapter.setOnItemClickListener { adapter, view, position ->
            val masterInfo = adapter.getItem(position) as MasterFocusMulInfo
            // itemType picks the screen: 1 opens appreciation detail, 2 opens a web page built
            // from the id together with the title, 3 opens the special article, and 4 opens the
            // awards article. Any other type does nothing.
            when (masterInfo.itemType) {
                //鉴赏
                1 -> {
                    requireActivity().startActivity<MasterAppreciateDetailActivity>("WORKS_ID" to masterInfo.id)
                }
                //代言文章
                2 -> {
                    val url = "https://app.example/editor.html?detailType=2&apiType=represent&title=1&id=${masterInfo.id}"
                    requireActivity().startActivity<HtmlWebActivity>("URL" to url ,"TITLE" to masterInfo.title)

                }
                //专场文章
                3 -> {
                    requireActivity().startActivity<SpecialArticleActivity>("ARTICLE_ID" to masterInfo.id)
                }
                //获奖文章
                4 -> {
                    requireActivity().startActivity<MasterAwardsArticleActivity>("ID" to masterInfo.id)

                }
            }


        }

        // Refresh restarts from the header step, which in turn reloads page 1 of the timeline.
        // When signed out, the spinner is stopped here because no response will come.
        refresh_layout.setOnRefreshListener {
            if (HawkUtils.getPersonal() != null) {
                mPresenter.getMaster()
            } else {
                refresh_layout.isRefreshing = false
                recyclerView.visibility = View.GONE
                ll_empty.visibility = View.VISIBLE
            }
        }
    }


    override fun onDestroyView() {
        super.onDestroyView()
        mPresenter.destroyView()
    }

    /**
     * A null response changes nothing. lastPage is kept for the scroll listener and the load-more
     * callback, and a firstPage response clears mData so a refresh replaces the list rather than
     * appending to it.
     */
    override fun onListResponse(data: ListInfo<MasterFocusMulInfo>?) {
        data?.let {
            mLoadMoreEnd = it.lastPage
            if (it.firstPage) {
                mData.clear()
            }
            refreshList(it.list)
        }
    }

    override fun onHeaderResponse(isSuccess: Boolean, data: ListInfo<FocusedMasterInfo>?) {
        // Both the loading dialog and the refresh spinner are stopped whatever the outcome. A
        // failed response leaves the visible views unchanged.
        hideDelayDialog()
        refresh_layout.run {
            if (isRefreshing) {
                isRefreshing = false
            }
        }
        if (isSuccess){
            if (data == null){
                recyclerView.visibility = View.GONE
                ll_empty.visibility = View.VISIBLE
                return
            }
            data.list.run {

                // An empty list is treated like no followed masters and shows the empty view.
                if (size > 0) {

                    recyclerView.visibility = View.VISIBLE
                    ll_empty.visibility = View.GONE

                    mHeaderView.run {
                        // activity!! requires the fragment to still be attached when the response
                        // arrives.
                        tv_focus_master_str.typeface = Global.getTitleBoldTypeFace(activity!!.assets)
                        rv_master.layoutManager = GridLayoutManager(activity, 4)
                        rv_master.adapter = mMasterAdapter

                    }

                    mMasterAdapter.setNewData(this)
                    if (!mHasHeadView) {
                        mAdapter.addHeaderView(mHeaderView)
                        mHasHeadView = true
                    }

                    // The timeline is requested only after the header has succeeded, and it always
                    // starts again at page 1.
                    page = 1
                    //只有在头部加载成功之后再去加载列表
                    mPresenter.getList(page)

                    mHeaderView.run {
                        // The link to all followed masters shows only when at least 8 masters came
                        // back. For example, 7 hides it and 8 shows it. The grid lays them out 4
                        // per row.
                        if (size >= 8) {
                            ll_more_master.visibility = View.VISIBLE
                        } else {
                            ll_more_master.visibility = View.GONE
                        }
                        // This listener and the grid item listener are set again on each header
                        // load, replacing the earlier ones.
                        ll_more_master.onClick {
                            requireActivity().startActivity<MyFocusMasterActivity>()
                        }
                    }


                    mMasterAdapter.setOnItemClickListener { adapter, view, position ->
                        val masterInfo = adapter.getItem(position) as FocusedMasterInfo
                        requireActivity().startActivity<NewMasterDetailActivity>("MASTER_ID" to masterInfo.id)
                    }

                } else {
                    recyclerView.visibility = View.GONE
                    ll_empty.visibility = View.VISIBLE
                }
            }

        }

    }

    fun setOnEmptyClickListener(onEmptyClickListener: OnEmptyClickListener) {
        this.onEmptyClickListener = onEmptyClickListener
    }

    /**
     * A null list leaves mData unchanged. Otherwise every item is appended and the whole adapter
     * is redrawn.
     */
    private fun refreshList(list: MutableList<MasterFocusMulInfo>?) {
        list?.let {
            mData.addAll(it)
            mAdapter.notifyDataSetChanged()
        }
    }

    /**
     * Requests no data itself, since further pages come from the scroll listener. It only reports
     * a pending failure or, once the last page is known, the end state. Otherwise the adapter
     * stays in its loading state.
     */
    override fun onLoadMoreRequested() {
        if (mLoadMoreFail) {
            mLoadMoreFail = false
            mAdapter.loadMoreFail()
        } else {
            if (mLoadMoreEnd) {
                //是否已经加载全部
                mAdapter.loadMoreEnd()
            }

        }
    }

    /**
     * Implemented by the host to react to the empty view's button, and registered through
     * setOnEmptyClickListener.
     */
    interface OnEmptyClickListener{
        fun onEmptyClickListener()
    }
}
