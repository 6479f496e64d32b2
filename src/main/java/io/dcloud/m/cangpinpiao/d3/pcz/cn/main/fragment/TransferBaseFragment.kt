/*
 * Loads a paged list of circulation records, sending a search term and three mutually exclusive
 * sort flags as request parameters. Sort clicks and refreshes restart at page one and replace
 * mData, while load-more moves to the next page and appends to it. The isLoading flag lets only
 * one request run at a time, and any later call returns without doing anything until the callback
 * clears the flag. Subclasses supply the list behaviour by overriding the empty open hooks, which
 * the callbacks call after the data changes.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.main.fragment

import com.lzy.okgo.model.HttpParams

import io.dcloud.m.cangpinpiao.d3.pcz.cn.base.TicketBaseFragment
import io.dcloud.m.cangpinpiao.d3.pcz.cn.entity.CirculateModel
import io.dcloud.m.cangpinpiao.d3.pcz.cn.global.Global
import io.dcloud.m.cangpinpiao.d3.pcz.cn.http.HoBaseResponse
import io.dcloud.m.cangpinpiao.d3.pcz.cn.http.HoCallback
import io.dcloud.m.cangpinpiao.d3.pcz.cn.http.OkgoNet

import m.widget.loading.SubLoading

abstract class TransferBaseFragment : TicketBaseFragment() {


    /**
     * Sort state for price. A value of 0 leaves it out of the request, and clicks set it to 1 or
     * 2. isTime and isRate follow the same rule, and a click on one sort zeroes the other two.
     */
    var isPrice = 0

    var isTime = 0

    var isRate = 0

    var searchContent = ""

    /**
     * The response callback fills this list in place. Because it is a val, anything holding this
     * reference sees every change.
     */
    val mData: MutableList<CirculateModel.Data.X> by lazy { mutableListOf<CirculateModel.Data.X>() }

    var type: Int = 1

    /**
     * Set before each request and cleared in both callback branches, so overlapping calls are
     * dropped.
     */
    private var isLoading = false

    interface SetImgBgCallback {
        fun setImgBg(isTime: Int, isPrice: Int, isRate: Int)
    }

    fun rankRateLayoutClick(setImgBgCallback: SetImgBgCallback) {
        isPrice = 0

        isTime = 0

        // The first click from 0 gives 1, and each later click toggles between 1 and 2, giving
        // 0→1→2→1→2.
        if (isRate == 2) {
            isRate--
        } else {
            isRate++
        }

        setImgBgCallback.setImgBg(isTime, isPrice, isRate)

        getDataByRefreshOrInit(false)
    }



    fun rankPriceLayoutClick(setImgBgCallback: SetImgBgCallback) {

        isTime = 0

        isRate = 0

        if (isPrice == 2) {
            isPrice--
        } else {
            isPrice++
        }
        setImgBgCallback.setImgBg(isTime, isPrice, isRate)

        getDataByRefreshOrInit(false)

    }

    fun setRankStatus(setImgBgCallback: SetImgBgCallback) {
        setImgBgCallback.setImgBg(isTime, isPrice, isRate)
    }

    fun rankTimeLayoutClick(setImgBgCallback: SetImgBgCallback) {
        isPrice = 0
        isRate = 0
        if (isTime == 2) {
            isTime--
        } else {
            isTime++
        }
        setImgBgCallback.setImgBg(isTime, isPrice, isRate)

        getDataByRefreshOrInit(false)
    }

    /**
     * Returns early if a request is in flight. A sort click made during loading therefore changes
     * the flags and icons but does not refetch.
     */
    fun getDataByRefreshOrInit(isShowDialog: Boolean) {
        if (isLoading) {
            return
        }
        isLoading = true
        pageNum = 1

        resetLoadMore()

        loadStatus = LoadStatus.REFRESH
        getTransferList(isShowDialog)
    }

    fun getDataByLoadMore(isShowDialog: Boolean) {

        if (isLoading) {
            return
        }


        isLoading = true

        // The page is advanced before the request and stepped back if the request fails.
        pageNum++

        loadStatus = LoadStatus.LOADMORE
        getTransferList(isShowDialog)

    }

    open fun onlyAdapterChange() {

    }

    open fun resetLoadMore() {

    }

    /**
     * Adds only the non-zero sort flags and a non-blank search term.
     */
    private fun getTransferList(showDialog: Boolean) {
        if (showDialog) {
            showSubLoading()
        }
        val params = HttpParams()
        params.put("type", type)
        if (isTime != 0) {
            params.put("isTime", isTime)
        }

        if (isPrice != 0) {
            params.put("isPrice", isPrice)
        }

        if (isRate != 0) {
            params.put("isRate", isRate)
        }

        if (!searchContent.isNullOrBlank()) {
            params.put("name", searchContent)
        }

        params.put("pageNum", pageNum)

        params.put("pageSize", pageSize)

        OkgoNet.instance.get(
            "https://api.ticket-app.example/app/appCommodityCirculateRecord/",
            params,
            object : HoCallback<CirculateModel.Data>() {
                override fun handleSuccess(json: String, response: HoBaseResponse<CirculateModel.Data>) {

                    response.data?.apply {


                        // A refresh replaces the list, and only load-more appends to it.
                        if (loadStatus != LoadStatus.LOADMORE) {
                            mData.clear()
                        }

                        // For example, pageNum 3, pageSize 10 and total 25 give 30 ≥ 25, so
                        // load-more is turned off after this page.
                        if (pageNum * pageSize >= total) {
                            adapterLoadMoreEnd(false)
                        }

                        mData.addAll(list)

                        adapterChange()
                    }

                    // Runs even when data is null, so the spinners stop and isLoading is cleared
                    // either way.
                    adapterLoadMoreAndRefreshComplete()

                    isLoading = false

                    SubLoading.closeDialog(mSubDialog)
                }

                override fun onErrorResponse(err: String) {
                    // Undoes the increment made in getDataByLoadMore, so the next attempt asks for
                    // the same page again.
                    if (loadStatus == LoadStatus.LOADMORE) {
                        pageNum--
                    }
                    isLoading = false
                    adapterLoadMoreAndRefreshComplete()
                    SubLoading.closeDialog(mSubDialog)
                    Global.showToast(err)
                }


            }
        )
    }

    open fun adapterChange() {

    }

    open fun adapterLoadMoreAndRefreshComplete() {


    }

    open fun noRefresh() {

    }

    open fun adapterLoadMoreEnd(b: Boolean) {
    }


    /**
     * Closes the loading dialog in case the fragment is destroyed before a response arrives.
     */
    override fun onDestroy() {
        super.onDestroy()
        SubLoading.closeDialog(mSubDialog)
    }


}
