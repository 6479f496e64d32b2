/*
 * Shows the user's paged list of followed circulation commodities, with four mutually exclusive
 * sort toggles and a per-row unfollow action. Pull-to-refresh, the first load and every sort click
 * reset to page 1 through getDataByRefreshOrInit. Load-more advances the page through
 * getDataByLoadMore. Both paths end in getMyAttentionList, whose callback clears or appends to
 * mData and decides whether more pages may be requested. The page counter, the sort states and the
 * inherited loadStatus are shared state read in that callback, so they must be set before the
 * request goes out.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.main.activity

import androidx.recyclerview.widget.LinearLayoutManager

import com.lzy.okgo.model.HttpParams

import io.dcloud.m.cangpinpiao.d3.pcz.cn.R
import io.dcloud.m.cangpinpiao.d3.pcz.cn.adapter.TransFocusAdapter
import io.dcloud.m.cangpinpiao.d3.pcz.cn.base.TicketBaseActivity
import io.dcloud.m.cangpinpiao.d3.pcz.cn.global.Global
import io.dcloud.m.cangpinpiao.d3.pcz.cn.http.HoBaseResponse
import io.dcloud.m.cangpinpiao.d3.pcz.cn.http.HoCallback
import io.dcloud.m.cangpinpiao.d3.pcz.cn.http.OkgoNet
import io.dcloud.m.cangpinpiao.d3.pcz.cn.main.model.AttentCommodityInfo
import io.dcloud.m.cangpinpiao.d3.pcz.cn.main.model.AttentCommodityInfo.X
import io.dcloud.m.cangpinpiao.d3.pcz.cn.main.presenter.impl.TransFocusPresenter
import io.dcloud.m.cangpinpiao.d3.pcz.cn.main.view.TransFocusView

import kotlinx.android.synthetic.main.activity_trans_focus.*

import m.widget.loading.SubLoading

import org.jetbrains.anko.sdk27.coroutines.onClick

class TransFocusActivity : TicketBaseActivity(), TransFocusView, TransFocusAdapter.Callback {

    /**
     * Backing list handed to the adapter, so every change here must be followed by a notify call
     * on mAdapter.
     */
    private val mData: MutableList<X> by lazy { mutableListOf<X>() }
    private val mAdapter: TransFocusAdapter by lazy {
        TransFocusAdapter(R.layout.item_trans_focus, mData, this@TransFocusActivity)
    }
    private val mPresenter: TransFocusPresenter by lazy { TransFocusPresenter(this@TransFocusActivity) }

    // 排序状态：0 不传参数，1/2 作为排序方向传给服务端
    var isAttentionTime = 0
    var isTransferPrice = 0
    var isRate = 0
    var isEventPrice = 0
    /**
     * 1-based page number; set to 1 on refresh, incremented on load-more, and decremented again if
     * a load-more request fails.
     */
    var pageNum = 1
    var pageSize = 10
    override fun initView() {
        top_view.setBackgroundColor(Global.getColor(R.color.colorWhite)!!)
        mImmersionBar.statusBarDarkFont(true, 0.2f)
                .statusBarView(top_view)
                .init()
        toolbar.setTitle("我的流通关注")
        toolbar.setTitleColor(R.color.color_333333)
        toolbar.setColor(Global.getColor(R.color.colorWhite)!!)
        toolbar.setBackArrow(R.mipmap.icon_back_black)
        toolbar.setBackClickListener(this@TransFocusActivity)

        recyclerView.layoutManager = LinearLayoutManager(this@TransFocusActivity)
        mAdapter.setEmptyView(R.layout.empty_layout, recyclerView)
        recyclerView.adapter = mAdapter
        // A pull gesture reloads from page 1 with the current sort but without the blocking
        // dialog.
        refresh_layout.setOnRefreshListener {
            getDataByRefreshOrInit(false)
        }
    }

    override fun initData() {
        super.initData()
        getDataByRefreshOrInit(false)
    }

    override fun initListener() {
        mAdapter.setEmptyView(R.layout.empty_layout, recyclerView)
        mAdapter.setOnItemClickListener { adapter, view, position ->
        }
        // Load-more is ignored while a pull refresh runs, so two requests cannot race over pageNum
        // and loadStatus.
        mAdapter.setOnLoadMoreListener({
            if (refresh_layout.isRefreshing) {
                return@setOnLoadMoreListener
            }
            getDataByLoadMore(false)
        }, recyclerView)

        // Each header click zeroes the other three sorts, so at most one sort parameter is ever
        // sent.
        attention_time_layout?.onClick {
            isTransferPrice = 0
            isRate = 0
            isEventPrice = 0
            // The toggle runs 0→1→2→1→2. For example, three clicks on a fresh screen give 1, 2,
            // then 1. Only clicking another header brings it back to 0.
            if (isAttentionTime == 2) {
                isAttentionTime--
            } else {
                isAttentionTime++
            }
            setImgBg()
            getDataByRefreshOrInit(false)
        }
        transfer_price_layout?.onClick {
            isAttentionTime = 0
            isRate = 0
            isEventPrice = 0
            if (isTransferPrice == 2) {
                isTransferPrice--
            } else {
                isTransferPrice++
            }
            setImgBg()
            getDataByRefreshOrInit(false)
        }
        rate_layout?.onClick {
            isTransferPrice = 0
            isAttentionTime = 0
            isEventPrice = 0
            if (isRate == 2) {
                isRate--
            } else {
                isRate++
            }
            setImgBg()
            getDataByRefreshOrInit(false)
        }
        event_price_layout?.onClick {
            isTransferPrice = 0
            isRate = 0
            isAttentionTime = 0
            if (isEventPrice == 2) {
                isEventPrice--
            } else {
                isEventPrice++
            }
            setImgBg()
            getDataByRefreshOrInit(false)
        }
    }

    /**
     * Passes each sort state as its image's drawable level, so the arrows reflect the 0/1/2 values
     * just set.
     */
    private fun setImgBg() {
        attention_time_img?.setImageLevel(isAttentionTime)
        transfer_price_img?.setImageLevel(isTransferPrice)
        rate_img?.setImageLevel(isRate)
        event_price_img?.setImageLevel(isEventPrice)

    }

    override fun getLayoutRes(): Int = R.layout.activity_trans_focus

    /**
     * Sends an unfollow request for the row's commodity. On success it drops that row locally
     * instead of reloading, and on error it only shows the message.
     */
    override fun cancelAttention(adapterPosition: Int) {
        val commodityId = mData[adapterPosition].commodityId
        showSubLoading()
        val params = HttpParams()
        params.put("commodityId", commodityId)
        params.put("isSubscribe", false)
        OkgoNet.getInstance().post("https://api.shop.example/app/appCommodityApplyCirculate/addCollectCommodity", params, object : HoCallback<Any>() {
            override fun handleSuccess(json: String, response: HoBaseResponse<Any>) {
                SubLoading.closeDialog(mSubDialog)
                // Removes by the position captured when the row was tapped.
                mData.removeAt(adapterPosition)
                recyclerView.scrollToPosition(0)
                mAdapter.notifyDataSetChanged()
            }

            override fun onErrorResponse(err: String) {
                SubLoading.closeDialog(mSubDialog)
                Global.showToast(err)
            }
        })
    }

    override fun toDetails(adapterPosition: Int) {
        TransDetailActivity.launch(this, mData[adapterPosition].commodityId.toString(), mData[adapterPosition].circulateId.toString())
    }

    /**
     * Resets paging and marks the load as a refresh, so the callback replaces mData instead of
     * appending to it.
     */
    private fun getDataByRefreshOrInit(b: Boolean) {
        pageNum = 1
        loadStatus = LoadStatus.REFRESH
        getMyAttentionList(b)
    }

    /**
     * Marks the load as load-more, so the callback appends the next page to mData.
     */
    private fun getDataByLoadMore(b: Boolean) {
        pageNum++
        loadStatus = LoadStatus.LOADMORE
        getMyAttentionList(b)
    }

    /**
     * Sends a request for the current page. b chooses whether the blocking loading dialog is
     * shown. The callback reads loadStatus and pageNum as they are when the response arrives.
     */
    private fun getMyAttentionList(b: Boolean) {
        if (b) {
            showSubLoading()
        }
        val params = HttpParams()
        params.put("pageNum", pageNum)
        params.put("pageSize", pageSize)
        // A sort value of 0 leaves its parameter out entirely, so the server applies its default
        // order.
        if (isEventPrice > 0) {
            params.put("isAverage", isEventPrice)
        }
        if (isTransferPrice > 0) {
            params.put("isPrice", isTransferPrice)
        }
        if (isRate > 0) {
            params.put("isRate", isRate)
        }
        if (isAttentionTime > 0) {
            params.put("isTime", isAttentionTime)
        }
        OkgoNet.getInstance().get("https://api.shop.example/app/appCommodityApplyCirculate/getCollectCommodityList", params, object : HoCallback<AttentCommodityInfo>() {
            override fun handleSuccess(json: String, response: HoBaseResponse<AttentCommodityInfo>) {
                SubLoading.closeDialog(mSubDialog)
                response.data?.let {
                    // A refresh drops the old rows first. A load-more keeps them and appends the
                    // new page.
                    if (loadStatus == LoadStatus.REFRESH) {
                        mData.clear()
                    }
                    adapterLoadMoreAndRefreshComplete()
                    mData.addAll(it.list)

                    // Stops paging once the rows requested cover the total. With pageSize 10 and
                    // total 25, page 2 gives 20 < 25 and paging stays on, while page 3 gives 30 ≥
                    // 25 and paging ends.
                    if (pageNum * pageSize >= it.total) {
                        adapterLoadMoreEnd()
                    } else {
                        resetLoadMore()
                    }
                    adapterChange()
                }
            }

            override fun onErrorResponse(err: String) {
                // Rolls the page back so the next load-more asks for the same page again. For
                // example, a failed page 3 sets pageNum to 2, and the next scroll requests 3.
                if (loadStatus == LoadStatus.LOADMORE) {
                    pageNum--
                }
                adapterLoadMoreAndRefreshComplete()
                SubLoading.closeDialog(mSubDialog)
                Global.showToast(err)
            }
        })
    }

    fun adapterChange() {
        mAdapter.notifyDataSetChanged()
    }

    private fun resetLoadMore() {
        mAdapter.setEnableLoadMore(true)
    }

    /**
     * Stops whichever spinner is active, either the adapter's load-more footer or the pull-refresh
     * indicator.
     */
    fun adapterLoadMoreAndRefreshComplete() {
        if (mAdapter.isLoading)
            mAdapter.loadMoreComplete()
        if (refresh_layout.isRefreshing)
            refresh_layout.setRefreshing(false)
    }

    fun adapterLoadMoreEnd() {
        mAdapter.setEnableLoadMore(false)
    }
}
