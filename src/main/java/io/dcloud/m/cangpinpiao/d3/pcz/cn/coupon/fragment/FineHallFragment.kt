/*
 * Shows a paged, sortable list of shop entries loaded from a remote endpoint, with
 * pull-to-refresh, load-more at the bottom, three two-way sort headers, a subscription filter and
 * a keyword search. Each user action either resets page to 1 or advances it, then calls getList.
 * On success, getList clears the backing list only when the server marks the result as the first
 * page, then appends the new items. On error it sets a failure flag and rolls the page back. The
 * flags mLoadMoreEnd and mLoadMoreFail are written by the network callbacks and read by the scroll
 * listener and onLoadMoreRequested, which use them to show the adapter's end or failure footer.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.coupon.fragment

import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.lzy.okgo.model.HttpParams

import io.dcloud.m.cangpinpiao.d3.pcz.cn.R
import io.dcloud.m.cangpinpiao.d3.pcz.cn.coupon.adapter.FineHallAdapter
import io.dcloud.m.cangpinpiao.d3.pcz.cn.coupon.model.FineHallInfo
import io.dcloud.m.cangpinpiao.d3.pcz.cn.global.Global
import io.dcloud.m.cangpinpiao.d3.pcz.cn.http.HoBaseResponse
import io.dcloud.m.cangpinpiao.d3.pcz.cn.http.HoCallback
import io.dcloud.m.cangpinpiao.d3.pcz.cn.http.OkgoNet
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.activity.NewMasterDetailActivity
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model.ListInfo

import kotlinx.android.synthetic.main.fragment_fine_hall.*

import m.base.view.fragment.BaseFragment
import m.widget.ext.click

import org.jetbrains.anko.sdk27.coroutines.onClick
import org.jetbrains.anko.support.v4.startActivity

class FineHallFragment : BaseFragment(), BaseQuickAdapter.RequestLoadMoreListener{
    override fun getLayoutId() = R.layout.fragment_fine_hall
    /**
     * Taken from lastPage of the latest successful response; while true, reaching the bottom shows
     * the end footer instead of requesting another page.
     */
    private var mLoadMoreEnd = false
    /**
     * Set by a failed request and cleared by whichever bottom-reached handler consumes it first,
     * so one failure produces one failure footer.
     */
    private var mLoadMoreFail = false
    /**
     * 1-based page number, sent as pageNum.
     */
    private var page = 1
    /**
     * 0 means no sort parameter is sent. The pairs 1/2, 3/4 and 5/6 belong to the open time, sell
     * count and level headers; the odd value shows rank_top and the even value shows rank_low.
     */
    private var sort = 0
    private var isSubscribe = false
    /**
     * The adapter holds this same list, so it is mutated in place and followed by
     * notifyDataSetChanged rather than replaced.
     */
    private val mData: MutableList<FineHallInfo> by lazy {
        mutableListOf<FineHallInfo>()
    }
    private var keyword = ""
    private val mAdapter: FineHallAdapter by lazy {
        FineHallAdapter(
            R.layout.item_fine_hall,
            mData
        )
    }

    /**
     * Returns all three sort headers to the normal icon and color before the clicked one is
     * highlighted, so only one header looks active; it leaves sort itself unchanged.
     */
    private fun resetRank(){
        iv_open_time.setImageResource(R.mipmap.rank_normal)
        tv_open_time.setTextColor(Global.getColor(R.color.color_333333)!!)
        iv_sell_count.setImageResource(R.mipmap.rank_normal)
        tv_sell_count.setTextColor(Global.getColor(R.color.color_333333)!!)
        iv_level_rank.setImageResource(R.mipmap.rank_normal)
        tv_level_rank.setTextColor(Global.getColor(R.color.color_333333)!!)
    }



    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binds()
    }

    private fun binds() {
        recyclerView.layoutManager = LinearLayoutManager(activity)
        recyclerView.adapter = mAdapter
        mAdapter.setOnItemChildClickListener { adapter, view, position ->
            when (view.id) {
                R.id.rl_top -> {
                    val info = adapter.getItem(position) as FineHallInfo
                    startActivity<NewMasterDetailActivity>(
                        "MASTER_ID" to info.masterId,
                        "TYPE" to 2
                    )
                }
            }
        }
        //加载更多
        mAdapter.setOnLoadMoreListener(this, recyclerView)
        //recyclerView滑动监听
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                when(newState){
                    RecyclerView.SCROLL_STATE_IDLE -> {
                        val layoutManager = recyclerView.layoutManager
                        if (layoutManager is LinearLayoutManager) {
                            val lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition()
                            // Only fires when scrolling has stopped with the adapter's last
                            // position visible.
                            if (lastVisibleItemPosition == mAdapter.itemCount - 1) {
                                if (!mLoadMoreFail) {
                                    if(!mLoadMoreEnd){
                                        // The page is advanced before the request; onErrorResponse
                                        // steps it back if the request fails.
                                        page++
                                        getList()
                                    } else {
                                        mAdapter.loadMoreEnd()
                                    }
                                } else {
                                    // Consumes the failure flag so the next bottom reach tries
                                    // loading again.
                                    mLoadMoreFail = false
                                    mAdapter.loadMoreFail()
                                }
                            }
                        }
                    }
                }
            }
        })

        //刷新监听
        refresh_layout.setOnRefreshListener {
            // The list is not cleared here; it is replaced only when the response reports
            // firstPage, so old rows stay visible until new data arrives.
            page = 1
            getList()
        }
        getList()

        ll_open_time.click {
            resetRank()
            // Example: sort 0 goes through else to 1 (top), a second click gives 2 (low), and a
            // third gives 1 again. If another header had set sort to 3, else also yields 1, so
            // switching headers always starts in the top state.
            when(sort){
                2 -> {
                    sort = 1
                    iv_open_time.setImageResource(R.mipmap.rank_top)
                    tv_open_time.setTextColor(Global.getColor(R.color.color_E62326)!!)
                }
                1 -> {
                    sort = 2
                    iv_open_time.setImageResource(R.mipmap.rank_low)
                    tv_open_time.setTextColor(Global.getColor(R.color.color_E62326)!!)
                }
                else -> {
                    sort = 1
                    iv_open_time.setImageResource(R.mipmap.rank_top)
                    tv_open_time.setTextColor(Global.getColor(R.color.color_E62326)!!)
                }
            }
            // Restarting at page 1 makes the reply replace the list rather than append to it.
            page=1
            getList()
        }

        ll_sell_count.click {
            resetRank()
            when(sort){
                4 -> {
                    sort = 3
                    iv_sell_count.setImageResource(R.mipmap.rank_top)
                    tv_sell_count.setTextColor(Global.getColor(R.color.color_E62326)!!)
                }
                3 -> {
                    sort = 4
                    iv_sell_count.setImageResource(R.mipmap.rank_low)
                    tv_sell_count.setTextColor(Global.getColor(R.color.color_E62326)!!)
                }
                else -> {
                    sort = 3
                    iv_sell_count.setImageResource(R.mipmap.rank_top)
                    tv_sell_count.setTextColor(Global.getColor(R.color.color_E62326)!!)
                }
            }
            page=1
            getList()
        }

        ll_level_rank.click {
            resetRank()
            when(sort){
                6 -> {
                    sort = 5
                    iv_level_rank.setImageResource(R.mipmap.rank_top)
                    tv_level_rank.setTextColor(Global.getColor(R.color.color_E62326)!!)
                }
                5 -> {
                    sort = 6
                    iv_level_rank.setImageResource(R.mipmap.rank_low)
                    tv_level_rank.setTextColor(Global.getColor(R.color.color_E62326)!!)
                }
                else -> {
                    sort = 5
                    iv_level_rank.setImageResource(R.mipmap.rank_top)
                    tv_level_rank.setTextColor(Global.getColor(R.color.color_E62326)!!)
                }
            }
            page=1
            getList()
        }

        ll_view_collect.onClick {
            // Flips the filter that is sent as isSubscribe and reloads from page 1.
            isSubscribe = !isSubscribe
            if(isSubscribe){
                iv_view_collect.setImageResource(R.mipmap.icon_user_check)
            }else{
                iv_view_collect.setImageResource(R.mipmap.icon_user_norm)
            }
            page=1
            getList()
        }

        // The id from the ticket callback is forwarded under the same MASTER_ID key and TYPE 2
        // used by the row click.
        mAdapter.setOnTicketClickListener(object:FineHallAdapter.OnTicketClickListener{
            override fun onTicketClick(commodityId: Int) {
                startActivity<NewMasterDetailActivity>(
                    "MASTER_ID" to commodityId,
                    "TYPE" to 2
                )
            }
        })
    }

    private fun getList() {
        val params: HttpParams = HttpParams()
        params.put("pageNum", page)
        params.put("pageSize", 20)
        // Omitted while no header has been chosen.
        if(sort!=0) {
            params.put("sort", sort)
        }
        // Always sent; it holds the value stored by doSearch, so later paging and sorting keep the
        // current search.
        params.put("keyword", keyword)
        params.put("isSubscribe",isSubscribe)
        // The page size is fixed at 20 per request.
        OkgoNet.instance.get<ListInfo<FineHallInfo>>("https://api.shop.example/app/appMasterCommodity/getMasterShopList", params, object : HoCallback<ListInfo<FineHallInfo>>() {
            override fun handleSuccess(json: String, response: HoBaseResponse<ListInfo<FineHallInfo>>) {
                val data = response.data as ListInfo<FineHallInfo>?
                if (data != null) {
                    // Stored before appending, so the next bottom reach knows whether another page
                    // exists.
                    mLoadMoreEnd = data.lastPage
                    // Clearing depends on the server's firstPage flag, not on the local page
                    // counter.
                    if (data.firstPage){
                        mData.clear()
                    }
                    refreshList(data.list)
                }
            }

            override fun onErrorResponse(err: String) {
                mLoadMoreFail = true
                // Rolls back the increment made before the request so a retry asks for the same
                // page; page 1 never drops below 1.
                if (page > 1) page--
                if (refresh_layout.isRefreshing) refresh_layout.isRefreshing = false
            }
        })
    }

    /**
     * A null list is ignored. Otherwise the items are appended, the adapter is notified, and the
     * refresh spinner is stopped.
     */
    private fun refreshList(list: MutableList<FineHallInfo>?){
        if (list != null) {
            mData.addAll(list)
            mAdapter.notifyDataSetChanged()
            if (refresh_layout.isRefreshing) refresh_layout.isRefreshing = false
        }
    }

    /**
     * Called by the adapter when its load-more footer appears. This method never fetches; it only
     * reports end or failure. When neither flag is set, it does nothing, and the scroll listener
     * requests the next page.
     */
    override fun onLoadMoreRequested() {
        if (!mLoadMoreFail) {
            if(mLoadMoreEnd){
                mAdapter.loadMoreEnd()
            }
        } else {
            mLoadMoreFail = false
            mAdapter.loadMoreFail()
        }
    }

    //搜索
    fun doSearch(keyword: String){
        // Storing the keyword lets later page, sort and filter requests keep the search.
        this.keyword = keyword
        page = 1
        getList()
    }

    companion object {
        /**
         * Factory used instead of calling the constructor directly.
         */
        fun instance() = FineHallFragment()
    }
}
