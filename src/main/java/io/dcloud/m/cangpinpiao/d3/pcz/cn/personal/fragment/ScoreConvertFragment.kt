/*
 * Shows a paged list of exchange orders in a RecyclerView, with pull-to-refresh and paging at the
 * bottom of the list. binds sets up the adapter, the scroll and refresh listeners, and item clicks
 * that open ScoreConvertDetailActivity with the order id, then requests page 1. getList posts
 * pageNum with a page size of 20. On success, firstPage decides whether mData is cleared before
 * rows are appended, and lastPage sets mLoadMoreEnd. A failed later page rolls page back and sets
 * mLoadMoreFail, which the next reach of the bottom turns into the adapter's failure footer.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.fragment

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.lzy.okgo.model.HttpParams
import io.dcloud.m.cangpinpiao.d3.pcz.cn.R
import io.dcloud.m.cangpinpiao.d3.pcz.cn.adapter.ScoreConvertAdapter
import io.dcloud.m.cangpinpiao.d3.pcz.cn.global.Global
import io.dcloud.m.cangpinpiao.d3.pcz.cn.http.HoBaseResponse
import io.dcloud.m.cangpinpiao.d3.pcz.cn.http.HoCallback
import io.dcloud.m.cangpinpiao.d3.pcz.cn.http.OkgoNet
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.activity.ScoreConvertDetailActivity
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model.ConvertOrderInfo
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model.ListInfo
import kotlinx.android.synthetic.main.fragment_score_convert.*
import m.base.view.fragment.BaseFragment
import org.jetbrains.anko.internals.AnkoInternals

class ScoreConvertFragment : BaseFragment(),BaseQuickAdapter.RequestLoadMoreListener{

    /**
     * Taken from the last response's lastPage; while true, reaching the bottom shows the end
     * footer instead of requesting more.
     */
    private var mLoadMoreEnd = false
    /**
     * Set only when a page after the first fails; the next bottom reach or load-more callback
     * clears it and shows the failure footer once.
     */
    private var mLoadMoreFail = false
    /**
     * The adapter is built on this same list, so the code changes it in place and then notifies
     * the adapter.
     */
    private val mData:MutableList<ConvertOrderInfo> by lazy { ArrayList<ConvertOrderInfo>() }
    private val mAdapter:ScoreConvertAdapter by lazy {
        ScoreConvertAdapter(R.layout.item_score_convert,mData) }
    /**
     * Number of the latest requested page: raised before each fetch at the bottom, reset to 1 on
     * refresh, stepped back when that page fails.
     */
    private var page = 1

    override fun getLayoutId(): Int = R.layout.fragment_score_convert

    companion object {
        fun instance(): BaseFragment = ScoreConvertFragment()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binds()
    }

    private fun binds(){
        recyclerView.layoutManager = LinearLayoutManager(activity)
        recyclerView.adapter = mAdapter
        mAdapter.setOnItemClickListener { adapter, _, position ->
            val info = adapter.getItem(position) as ConvertOrderInfo
            AnkoInternals.internalStartActivity(requireActivity(), ScoreConvertDetailActivity::class.java, arrayOf("scoreOrderId" to info.id))
        }
        getList(page)
        mAdapter.setOnLoadMoreListener(this,recyclerView)
        recyclerView.addOnScrollListener(object :RecyclerView.OnScrollListener(){
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    val layoutManager = recyclerView.layoutManager

                    //判断是否滚动到底部
                    if (layoutManager is LinearLayoutManager) {
                        //获取最后一个可见view的位置
                        val lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition()

                        if (lastVisibleItemPosition == mAdapter.itemCount - 1) {
                            if (!mLoadMoreFail) {
                                if (!mLoadMoreEnd) {
                                    // With page 2 shown and the bottom reached, page becomes 3 and
                                    // page 3 is requested.
                                    ++page
                                    getList(page)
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
        refresh_layout.setOnRefreshListener {
            page = 1
            getList(page)
        }
    }

    private fun getList(pageNum: Int) {
        val params = HttpParams().apply {
            put("pageNum",pageNum)
            put("pageSize",20)
        }
        OkgoNet.getInstance().post("https://api.collectibles.example/app/integralCommodityExchange/list", params, object : HoCallback<ListInfo<ConvertOrderInfo>>(){
            override fun onErrorResponse(err: String) {
                Global.showToast(err)
                // Rolls back only if no newer request moved page. For example, if a refresh set
                // page to 1 while page 3 was pending, page stays 1 and no failure is flagged.
                if (pageNum > 1 && page == pageNum) {
                    page = pageNum - 1
                    mLoadMoreFail = true
                }
                // handleSuccess does not run on this path, so the spinner is stopped here for
                // errors too.
                if (refresh_layout.isRefreshing) {
                    refresh_layout.isRefreshing = false
                }
            }

            override fun handleSuccess(json: String, response: HoBaseResponse<ListInfo<ConvertOrderInfo>>) {
                (response.data as ListInfo<ConvertOrderInfo>?)?.let{
                    mLoadMoreEnd = it.lastPage
                    // A first page replaces the list, so a refresh does not duplicate rows.
                    if(it.firstPage){
                        mData.clear()
                    }
                    refreshList(it.list)
                }
            }
        })
    }

    private fun refreshList(list:List<ConvertOrderInfo>?) {
        list?.let {
            mData.addAll(it)
            mAdapter.notifyDataSetChanged()
            if (refresh_layout.isRefreshing) {
                refresh_layout.isRefreshing = false
            }
        }
    }

    /**
     * Fetching is done by the scroll listener; this only updates the footer, and does nothing when
     * neither flag is set.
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
}
