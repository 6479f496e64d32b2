/*
 * Shows a paged, searchable list of consignment records fetched over HTTP, with pull-to-refresh
 * and load-more. Search, refresh and resume reset to page one, and load-more advances the page.
 * Both paths feed one request whose callback replaces or appends to the shared list, depending on
 * the load status set just before. Because each response reads pageNum and loadStatus, these must
 * be set before every request.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.main.fragment

import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.chad.library.adapter.base.BaseQuickAdapter
import com.lzy.okgo.model.HttpParams

import io.dcloud.m.cangpinpiao.d3.pcz.cn.R
import io.dcloud.m.cangpinpiao.d3.pcz.cn.adapter.DepositingAdapter
import io.dcloud.m.cangpinpiao.d3.pcz.cn.base.TicketBaseFragment
import io.dcloud.m.cangpinpiao.d3.pcz.cn.global.Global
import io.dcloud.m.cangpinpiao.d3.pcz.cn.http.HoBaseResponse
import io.dcloud.m.cangpinpiao.d3.pcz.cn.http.HoCallback
import io.dcloud.m.cangpinpiao.d3.pcz.cn.http.OkgoNet
import io.dcloud.m.cangpinpiao.d3.pcz.cn.login.LoginActivity
import io.dcloud.m.cangpinpiao.d3.pcz.cn.main.activity.FindBuyActivity
import io.dcloud.m.cangpinpiao.d3.pcz.cn.main.decoration.LinearSpacingItemDecoration
import io.dcloud.m.cangpinpiao.d3.pcz.cn.main.model.CommodityDepositingInfo
import io.dcloud.m.cangpinpiao.d3.pcz.cn.main.model.CommodityDepositingItemInfo
import io.dcloud.m.cangpinpiao.d3.pcz.cn.utils.HawkUtils

import kotlinx.android.synthetic.main.fragment_depositing.*

import m.widget.loading.SubLoading

class DepositingFragment : TicketBaseFragment(), DepositingAdapter.WantBuyListener {
    /**
     * Sent as the "name" filter only when not blank; a pull-to-refresh clears it.
     */
    var searchContent = ""
    override fun setSearchTxt(searchContent: String) {
        this.searchContent = searchContent
        getDataByRefreshOrInit(true)
    }
    /**
     * The adapter is given this list by reference, so responses change it in place and then notify
     * the adapter.
     */
    private val mData by lazy { mutableListOf<CommodityDepositingItemInfo>() }
    private val mAdapter by lazy {
        DepositingAdapter(R.layout.item_depositing, mData, this)
    }
    override fun initView(root: View) {
        recyclerView.layoutManager = LinearLayoutManager(activity)
        recyclerView.addItemDecoration(
            LinearSpacingItemDecoration.Builder().top(12).bottom(12).hasHead(false).build()
        )
        // Pull-to-refresh drops any search term and fetches page one without the loading dialog,
        // because the refresh indicator already shows progress.
        refresh_layout.setOnRefreshListener {
            searchContent=""
            getDataByRefreshOrInit(false)
        }
        mAdapter.setEmptyView(R.layout.empty_layout,recyclerView)
        mAdapter.setTypeface(Global.getTitleBoldTypeFace(activity!!.assets))
        recyclerView.adapter = mAdapter
    }
    override fun getLayoutRes(): Int = R.layout.fragment_depositing

    /**
     * Fetches page one on every resume, so coming back from another screen shows current data.
     */
    override fun onResume() {
        super.onResume()
        getDataByRefreshOrInit(false)
    }

    /**
     * isInit only decides whether the loading dialog appears; both cases reset to page one and
     * mark the next response as a replacement.
     */
    private fun getDataByRefreshOrInit(isInit: Boolean) {
        pageNum = 1
        loadStatus = LoadStatus.REFRESH
        getDepositList(isInit)
    }

    /**
     * The page is advanced before the request is sent; a failed load-more rolls it back in
     * onErrorResponse.
     */
    private fun getDataByLoadMore(isInit: Boolean) {
        pageNum++
        loadStatus = LoadStatus.LOADMORE
        getDepositList(isInit)
    }

    private fun getDepositList(isInit: Boolean) {
        if (isInit) {
            showSubLoading()
        }
        val httpParms = HttpParams()
        httpParms.put("pageNum",pageNum)
        httpParms.put("pageSize",pageSize)
        // A blank term sends no "name" parameter at all, which gives the unfiltered list.
        if (searchContent.isNotBlank()){
            httpParms.put("name",searchContent)
        }

        OkgoNet.getInstance()
            .get("https://api.ticket.example/app/appCommodityCirculateRecord/getCommodityRecordConsignList", httpParms, object : HoCallback<CommodityDepositingInfo>() {
                override fun handleSuccess(json: String, response: HoBaseResponse<CommodityDepositingInfo>) {
                    SubLoading.closeDialog(mSubDialog)
                    val data = response.data
                    data?.run {
                        // Only a refresh response clears the list; a load-more response is
                        // appended. If data is null, none of this runs and the list stays as it
                        // was, though the dialog is still closed.
                        if (loadStatus == LoadStatus.REFRESH) {
                            mData.clear()
                        }
                        adapterLoadMoreAndRefreshComplete()
                        mData.addAll(data.list)
                        // Load-more stays on until the fetched pages cover the total. For example,
                        // with pageNum 2, a pageSize of 10 and total 20, 2*10 >= 20, so load-more
                        // is switched off.
                        if (pageNum * pageSize >= data.total) {
                            // all pages loaded
                            mAdapter.setEnableLoadMore(false)
                        } else {
                            mAdapter.setEnableLoadMore(true)
                        }
                        adapterChange()
                    }
                }
                override fun onErrorResponse(err: String) {
                    // Undoes the increment from getDataByLoadMore, so the next load-more asks for
                    // the same page again. A failed refresh keeps pageNum at 1 and leaves the
                    // shown list untouched.
                    if (loadStatus == LoadStatus.LOADMORE && pageNum > 1) {
                        pageNum--
                    }
                    adapterLoadMoreAndRefreshComplete()
                    SubLoading.closeDialog(mSubDialog)
                    Global.showToast(err)
                }
            })
    }


    /**
     * With no stored personal record, the login screen opens for a result. A user who is not
     * attested gets a toast. Only an attested user reaches FindBuyActivity, with the commodity id
     * as a string.
     */
    override fun wantBuy(item: CommodityDepositingItemInfo) {
        val personal = HawkUtils.getPersonal()
        if (personal == null) {
            LoginActivity.launchForResult(activity!!)
        } else {
            if (personal.isAttestation) {
                FindBuyActivity.launch(activity!!,item.commodityId.toString())
            } else {
                showToast("请先在个人主页完成实名认证操作")
            }
        }
    }

    /**
     * Jumps to the top only after a refresh, so appended pages keep the current scroll position.
     */
    fun adapterChange() {
        if (loadStatus == LoadStatus.REFRESH) {
            recyclerView.scrollToPosition(0)
        }
        mAdapter.notifyDataSetChanged()
    }

    /**
     * Ends whichever indicator is running, so both the success and error paths can call it without
     * knowing which kind of load started the request.
     */
    fun adapterLoadMoreAndRefreshComplete() {
        if (mAdapter.isLoading) {
            mAdapter.loadMoreComplete()
        }
        if (refresh_layout.isRefreshing) {
            refresh_layout.isRefreshing = false
        }
    }

    override fun initListener() {
        mAdapter.setOnLoadMoreListener(BaseQuickAdapter.RequestLoadMoreListener {
            // Ignores load-more while a refresh is running, because the refresh resets pageNum to
            // 1 and its response clears the list.
            if (refresh_layout.isRefreshing) {
                return@RequestLoadMoreListener
            }
            getDataByLoadMore(false)
        }, recyclerView)
    }

}
