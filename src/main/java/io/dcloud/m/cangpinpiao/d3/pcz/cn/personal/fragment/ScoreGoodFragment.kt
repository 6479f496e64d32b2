/*
 * Shows points-mall goods in a two-column grid that supports paging, sorting, pull-to-refresh and
 * load-more. binds() sets up the list, the sort tabs and the refresh handlers.
 * getDataByRefreshOrInit and getDataByLoadMore each set loadStatus and page and then call getList,
 * which posts the request. The response callback reads page, mOrderBy and loadStatus at the moment
 * the reply arrives. It uses them to replace or append rows and to decide whether another page
 * exists.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.fragment

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.lzy.okgo.model.HttpParams
import io.dcloud.m.cangpinpiao.d3.pcz.cn.R
import io.dcloud.m.cangpinpiao.d3.pcz.cn.adapter.ScoreGoodAdapter
import io.dcloud.m.cangpinpiao.d3.pcz.cn.global.Global
import io.dcloud.m.cangpinpiao.d3.pcz.cn.http.HoBaseResponse
import io.dcloud.m.cangpinpiao.d3.pcz.cn.http.HoCallback
import io.dcloud.m.cangpinpiao.d3.pcz.cn.http.OkgoNet
import io.dcloud.m.cangpinpiao.d3.pcz.cn.main.decoration.GridSpacingItemDecoration
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.activity.ScoreGoodDetailActivity
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.activity.ScoreOrderListActivity
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model.ListInfo
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model.ScoreGoodInfo
import io.dcloud.m.cangpinpiao.d3.pcz.cn.utils.LogUtil
import kotlinx.android.synthetic.main.fragment_score_good.*
import m.base.view.fragment.BaseFragment
import m.widget.loading.SubLoading
import org.jetbrains.anko.sdk27.coroutines.onClick
import org.jetbrains.anko.startActivity

/**
 * 积分超市 --> 积分商品 界面
 *         1. 排序
 *         2. 商品列表
 */
class ScoreGoodFragment : BaseFragment() {

    companion object {
        fun instance(): BaseFragment {
            return ScoreGoodFragment()
        }
    }

    /**
     * Backing list passed to the adapter by reference; rows added here reach the grid once
     * refreshList calls notifyDataSetChanged.
     */
    private val mData: MutableList<ScoreGoodInfo> by lazy {
        ArrayList<ScoreGoodInfo>()
    }
    private val mAdapter: ScoreGoodAdapter by lazy {
        ScoreGoodAdapter(R.layout.item_score_good, mData)
    }
    /**
     * One-based number of the last requested page: reset to 1 on refresh, raised before a
     * load-more, and lowered again if that load-more fails.
     */
    private var page: Int = 1
    // -1 是默认（不传排序参数），0 / 1 按时间排序，2 / 3 按分数排序
    private var mOrderBy = -1

    /**
     * Set by both loaders before each request and read in the callback to choose between replacing
     * the rows and appending to them.
     */
    var loadStatus: LoadStatus = LoadStatus.REFRESH

    enum class LoadStatus{
        REFRESH, LOADMORE
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_score_good
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binds()

    }
    private fun binds() {

        // RecycleView 布局转变为2列
        recyclerView.layoutManager = GridLayoutManager(activity, 2)

        // 2列之间的间隔
        recyclerView.addItemDecoration(
            GridSpacingItemDecoration.Builder()
                .hasHead(false)
                .spanCount(2)
                .bottom(16)
                .top(16)
                .left(16)
                .right(4)
                .build()
        )
        recyclerView.adapter = mAdapter
        mAdapter.setOnItemClickListener { adapter, view, position ->
            val data: ScoreGoodInfo = adapter.getItem(position) as ScoreGoodInfo
            // The detail screen receives the tapped item's commodityId under the "id" extra.
            requireActivity().startActivity<ScoreGoodDetailActivity>(
                "id" to data.commodityId
            )
        }

        // 初始化数据
        getDataByRefreshOrInit()
        mAdapter.setEmptyView(
            R.layout.empty_layout,
            recyclerView
        )
        // Load-more starts disabled, and only the success callback turns it on, once the server
        // reports rows beyond those fetched so far.
        mAdapter.setEnableLoadMore(false)
        mAdapter.setOnLoadMoreListener(BaseQuickAdapter.RequestLoadMoreListener {
            // 下拉刷新进行中时不加载更多
            if (!refresh_layout.isRefreshing) {
                getDataByLoadMore()
            }

        }, recyclerView)
        refresh_layout.setOnRefreshListener { getDataByRefreshOrInit() }

        // 时间排序
        ll_time.onClick {
            tv_score_count.setTextColor(Global.getColor(R.color.color_999999)!!)
            iv_score_count.setImageResource(R.mipmap.rank_normal)
            tv_time.setTextColor(Global.getColor(R.color.color_E62326)!!)
            // The time tab toggles the order: from -1, 2 or 3 it goes to 0 with the up arrow, a
            // second tap gives 1 with the down arrow, and a third gives 0 again.
            if (mOrderBy != 0) {
                mOrderBy = 0
                iv_time.setImageResource(R.mipmap.rank_top)
            } else {
                mOrderBy = 1
                iv_time.setImageResource(R.mipmap.rank_low)
            }

            // Any sort change restarts the list from page 1.
            showSubLoading()

            getDataByRefreshOrInit()
        }

        // 分数排序
        ll_score_count.onClick {
            tv_time.setTextColor(Global.getColor(R.color.color_999999)!!)
            iv_time.setImageResource(R.mipmap.rank_normal)
            tv_score_count.setTextColor(Global.getColor(R.color.color_E62326)!!)
            // Same toggle as the time tab, cycling between 2 and 3.
            if (mOrderBy != 2) {
                mOrderBy = 2
                iv_score_count.setImageResource(R.mipmap.rank_top)
            } else {
                mOrderBy = 3
                iv_score_count.setImageResource(R.mipmap.rank_low)
            }

            showSubLoading()

            getDataByRefreshOrInit()
        }

        // 我的订单
        ll_order.onClick {
            requireActivity().startActivity<ScoreOrderListActivity>()
        }
    }


    /**
     * 刷新或者初始化列表
     */
    fun getDataByRefreshOrInit() {
        loadStatus = LoadStatus.REFRESH
        page = 1
        getList(page, mOrderBy)
    }

    /**
     * 上拉加载
     */
    fun getDataByLoadMore() {
        loadStatus = LoadStatus.LOADMORE
        // Pre-increment so the request asks for the next page; onErrorResponse undoes it.
        ++page
        getList(page, mOrderBy)

    }


    /**
     * Sent as pageSize and also used in the callback's check for more pages, so both always agree.
     */
    private val pageSize = 20
    fun getPageSize(): Int {
        return pageSize
    }

    /**
     * 获取列表数据
     * @param pageNum 页数
     * @param orderBy 排序类型
     */
    private fun getList(pageNum: Int, orderBy: Int) {
        val params = HttpParams()
        params.put("pageNum", pageNum)
        params.put("pageSize", pageSize)
        // The default -1 sends no orderBy parameter at all.
        if (orderBy != -1) {
            params.put("orderBy", orderBy)
        }
        LogUtil.e("orderBy == > $orderBy")
        OkgoNet.getInstance().post(
            "https://api.points-mall.example/app/integralCommodity/list",
            params,
            object : HoCallback<ListInfo<ScoreGoodInfo>>() {
                override fun handleSuccess(
                    json: String,
                    response: HoBaseResponse<ListInfo<ScoreGoodInfo>>
                ) {
                    SubLoading.closeDialog(mSubDialog)
                    // The dialog is closed before this check, so it is dismissed even when the
                    // view is already gone. After that the callback stops, because the synthetic
                    // view references need a live view.
                    if (this@ScoreGoodFragment.view == null) return
                    val data = response.data as ListInfo<ScoreGoodInfo>
                    if (loadStatus != LoadStatus.LOADMORE) {
                        mData.clear()
                    }
                    // Example: at page 2 with totalCount 45, 2×20 = 40 < 45, so load-more stays
                    // on. At page 3, 60 ≥ 45 turns it off.
                    if (page * getPageSize() >= (data.totalCount)) {
                        mAdapter.setEnableLoadMore(false)
                    } else {
                        mAdapter.setEnableLoadMore(true)
                    }
                    refreshList(data.list)
                    if (mAdapter.isLoading) mAdapter.loadMoreComplete()
                    if (refresh_layout.isRefreshing) refresh_layout.isRefreshing = false

                }

                override fun onErrorResponse(err: String) {
                    SubLoading.closeDialog(mSubDialog)
                    Global.showToast(err)

                    // This runs before the view check, so page rolls back even when the fragment's
                    // view no longer exists.
                    if (loadStatus == LoadStatus.LOADMORE) --page
                    if (this@ScoreGoodFragment.view == null) return
                    if (mAdapter.isLoading)
                        mAdapter.loadMoreComplete()
                    if (refresh_layout.isRefreshing)
                        refresh_layout.isRefreshing = false

                }
            }

        )
    }

    /**
     * A null list leaves mData unchanged and skips the notify; a list is appended after any clear
     * done by the callback.
     */
    private fun refreshList(list: List<ScoreGoodInfo>?) {
        list?.let { it1 ->
            this.mData.addAll(it1)
            this.mAdapter.notifyDataSetChanged()
        }
    }
}
