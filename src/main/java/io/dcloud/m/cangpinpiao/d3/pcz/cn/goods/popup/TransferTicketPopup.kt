/*
 * Shows the user's consignment items in a bottom popup, one page at a time, and takes a tapped
 * item through number lookup, number selection and transfer-price entry before passing it to the
 * host. onCreate sets up the adapter, close button, pull-to-refresh and load-more, then loads page
 * 1. getMyProduct posts the page request; resetViewStatus settles the refresh and load-more state
 * and clears the list on a refresh, then refreshList appends the new rows. Tapping a row closes
 * the popup and fetches that item's numbers through an Observable, then opens
 * ChooseProductNumberDialog and TransferFeeDialog in turn. The host's showDialog and hideDialog
 * wrap each request.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.goods.popup

import android.content.Context
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lzy.okgo.model.HttpParams

import io.dcloud.m.cangpinpiao.d3.pcz.cn.R
import io.dcloud.m.cangpinpiao.d3.pcz.cn.global.Global
import io.dcloud.m.cangpinpiao.d3.pcz.cn.http.HoBaseResponse
import io.dcloud.m.cangpinpiao.d3.pcz.cn.http.HoCallback
import io.dcloud.m.cangpinpiao.d3.pcz.cn.http.OkgoNet
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model.CommodityNumberInfo
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model.MyDepositInfo
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model.MyDepositListInfo
import io.dcloud.m.cangpinpiao.d3.pcz.cn.widget.BottomPopupViewBottomHeight
import io.dcloud.m.cangpinpiao.d3.pcz.cn.widget.ChooseProductNumberDialog
import io.dcloud.m.cangpinpiao.d3.pcz.cn.widget.TransferFeeDialog
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.disposables.Disposable

import m.widget.ext.click

class TransferTicketPopup(context: Context, val layoutInflater: LayoutInflater, val selectProductCallback: SelectProductCallback) : BottomPopupViewBottomHeight(context) {


    private lateinit var chooseAddressAdapter: ChooseAddressAdapter


    /**
     * Set before every request so that resetViewStatus knows whether to clear productList
     * (REFRESH) or keep the rows and append to them (LOADMORE).
     */
    var loadStatus = LoadStatus.REFRESH
    /**
     * Last page requested. resetViewStatus multiplies it by the fixed page size of 10 to decide
     * whether more pages remain.
     */
    private var page = 1
    /**
     * The adapter holds this same list instance, so changing it and then calling
     * notifyDataSetChanged updates the rows.
     */
    val productList = mutableListOf<MyDepositInfo>()
    /**
     * Set when a row is tapped. getNewInterfaceNumber reads the ids from this field, and its
     * onNext stores the fetched numbers on it.
     */
    private var selectProduct: MyDepositInfo? = null

    override fun getImplLayoutId() = R.layout.popup_transfer_ticket

    enum class LoadStatus {
        REFRESH, LOADMORE
    }

    private fun refreshData() {
        loadStatus = LoadStatus.REFRESH
        page = 1
        this.getMyProduct(1)
    }

    private fun loadMoreData() {
        val refreshLayout = this.findViewById<SwipeRefreshLayout>(R.id.refresh_layout)
        // A load-more request is skipped while pull-to-refresh is running, so the two requests do
        // not both change page and the list.
        if (refreshLayout.isRefreshing) {
            return;
        }
        loadStatus = LoadStatus.LOADMORE
        // page is incremented before the call, so after page 1 this asks for page 2.
        getMyProduct(++page)
    }

    override fun onCreate() {
        super.onCreate()
        chooseAddressAdapter = ChooseAddressAdapter(productList)
        // The RecyclerView is passed only to supply layout params. With false the empty view is
        // not attached to it, and the adapter shows it when productList is empty.
        chooseAddressAdapter.setEmptyView(layoutInflater.inflate(R.layout.empty_layout, this.findViewById<RecyclerView>(R.id.address_rv), false))
        this.findViewById<RecyclerView>(R.id.address_rv).adapter = chooseAddressAdapter

        this.findViewById<ImageView>(R.id.close_iamge).click {
            this.dismiss()
        }
        chooseAddressAdapter.setOnLoadMoreListener({
            loadMoreData()
        }, this.findViewById<RecyclerView>(R.id.address_rv))
        val refreshLayout = this.findViewById<SwipeRefreshLayout>(R.id.refresh_layout)
        refreshLayout.setOnRefreshListener {
            refreshData()
        }
        // First load as the popup is created. It resets page to 1 and uses REFRESH mode.
        refreshData()

    }


    inner class ChooseAddressAdapter(data: MutableList<MyDepositInfo>?) : BaseQuickAdapter<MyDepositInfo, BaseViewHolder>(R.layout.adapter_item_transfer_ticket_popu, data) {
        override fun convert(helper: BaseViewHolder, item: MyDepositInfo) {
            // 展示图片
            item.commodityPic?.let {
                Global.displayImage(it, helper.getView(R.id.img_circle) as ImageView)
            }
            item.name?.let {
                helper.getView<TextView>(R.id.product_name_tv).text = "《$it》"
            }
            item.commodityNumber?.let { list ->
                val sb = StringBuilder()
                // Joins all numbers with commas, skipping the comma while the builder is still
                // blank. For example, numbers A1 and A2 give "A1,A2", shown after the count 2.
                for (i in 0..list.lastIndex) {
                    val e = list[i]
                    if (!sb.isNullOrBlank()) {
                        sb.append(",")
                    }
                    sb.append(e.commodityNo)
                }
                helper.getView<TextView>(R.id.code_list_tv).text = "数量: ${list.size}   编号:$sb"
            }
            // Stores the tapped item, closes the popup, then starts the number lookup for that
            // item.
            helper.itemView.setOnClickListener {
                selectProduct = item
                if (selectProduct == null) {
                    Global.showToast("数据错误，请重试")
                    return@setOnClickListener
                } else {
                    dismiss()
                    getNewInterfaceNumber(selectProduct)
                }
            }
        }

    }

    /**
     * 获取藏品编号
     * @param commodityId String
     * @return Observable<MutableList<CommodityNumberInfo>>
     */
    private fun getNumberForCommodity(commodityId: String, consignOrderId: Int): Observable<MutableList<CommodityNumberInfo>> {
        // The request is posted when a subscriber subscribes. On success it emits exactly one list
        // and completes, sending an empty list when data is null. A failure becomes onError with
        // the server message. Nothing is emitted once the subscriber is disposed.
        return Observable.create { obser ->
            val params = HttpParams()
            params.put("commodityId", commodityId)
            params.put("consignOrderId", consignOrderId)
            OkgoNet.getInstance().post("https://api.market.example/app/consigns/consignNoList", params, object : HoCallback<MutableList<CommodityNumberInfo>>() {
                override fun handleSuccess(json: String, response: HoBaseResponse<MutableList<CommodityNumberInfo>>) {
                    if (obser.isDisposed.not()) {
                        if (response.data != null) {
                            obser.onNext(response.data!!)
                            obser.onComplete()
                        } else {
                            // 后台未返回编号时发送空列表
                            obser.onNext(mutableListOf<CommodityNumberInfo>())
                            obser.onComplete()
                        }
                    }
                }

                override fun onErrorResponse(err: String) {
                    if (obser.isDisposed.not()) {
                        obser.onError(Throwable(err))
                    }

                }
            })
        }
    }

    /**
     * 获取藏品编号
     * @param product MyDepositInfo?
     */
    private fun getNewInterfaceNumber(product: MyDepositInfo?) {
        // Both ids come from the selectProduct field, not the parameter. If either is null a toast
        // is shown and no request is made.
        val commodityId = selectProduct?.commodityId
        val consignOrderId = selectProduct?.consignOrderId
        if (commodityId == null || consignOrderId == null) {
            Global.showToast("藏品票数据有误，无法查看")
            return
        }
        // Subscribing calls onSubscribe first, which shows loading, and then runs the request.
        getNumberForCommodity(commodityId, consignOrderId).subscribe(object : Observer<MutableList<CommodityNumberInfo>> {
            override fun onComplete() {
                selectProductCallback.hideDialog()

            }

            override fun onSubscribe(d: Disposable) {
                selectProductCallback.showDialog()
            }

            override fun onNext(t: MutableList<CommodityNumberInfo>) {
                // onNext arrives before onComplete, so the number-choice dialog opens while the
                // loading indicator is still shown. onComplete then hides it.
                selectProduct!!.commodityNumber = t
                showChoiceDialog(product!!)
            }

            override fun onError(e: Throwable) {
                Global.showToast(e.localizedMessage)
                selectProductCallback.hideDialog()
            }
        })
    }

    /**
     * 获取我的寄售列表
     * @param page Int
     */
    private fun getMyProduct(page: Int) {
        val params = HttpParams()
        // Each page request shows the host's loading indicator. Both the success and the error
        // callbacks hide it.
        selectProductCallback.showDialog()
        params.put("pageNum", page)
        // Page size 10 must match the 10 used in resetViewStatus's remaining-pages check.
        params.put("pageSize", 10)
        params.put("type", 1)
        OkgoNet.getInstance().post("https://api.market.example/app/consigns/consignList", params, object : HoCallback<MyDepositListInfo>() {
            override fun handleSuccess(json: String, response: HoBaseResponse<MyDepositListInfo>) {
                val info = response.data
                // resetViewStatus runs before refreshList, so on a refresh the old rows are
                // cleared before the new page is added. A null data object counts as total 0.
                resetViewStatus(info?.total ?: 0)
                info?.let {
                    refreshList(it.list)
                }
                selectProductCallback.hideDialog()
            }

            override fun onErrorResponse(err: String) {
                Global.showToast(err)
                // On error, total 0 turns load-more off. In REFRESH mode the list is also cleared.
                resetViewStatus(0)
                selectProductCallback.hideDialog()
            }
        })
    }

    private fun resetViewStatus(total: Int) {
        val refreshLayout = this.findViewById<SwipeRefreshLayout>(R.id.refresh_layout)
        if (refreshLayout.isRefreshing) {
            refreshLayout.isRefreshing = false
        }
        if (chooseAddressAdapter.isLoading) {
            chooseAddressAdapter.loadMoreComplete()
        }
        // Example: with total 25, page 2 gives 20 < 25, so load-more stays on. Page 3 gives 30 >=
        // 25, so it is turned off.
        if (page * 10 >= total) {
            chooseAddressAdapter.setEnableLoadMore(false)
        } else {
            chooseAddressAdapter.setEnableLoadMore(true)
        }


        if (loadStatus == LoadStatus.REFRESH) {
            productList.clear()
            chooseAddressAdapter.notifyDataSetChanged()
        }
    }

    private fun refreshList(list: List<MyDepositInfo>) {
        // An empty page marks load-more as ended instead of appending anything.
        if (list.isNullOrEmpty()) {
            chooseAddressAdapter.loadMoreEnd()
        } else {
            productList.addAll(list)
        }
        chooseAddressAdapter.notifyDataSetChanged()
    }


    /**
     * 显示选择数量对话框
     * @param item MyDepositInfo
     */
    private fun showChoiceDialog(item: MyDepositInfo) {
        ChooseProductNumberDialog(context, R.layout.dialog_choice_code, item, ChooseProductNumberDialog.DialogStatus.TRANSFER,
                object : ChooseProductNumberDialog.SelectCodeCallback {
                    override fun value(selectCodeList: MutableList<CommodityNumberInfo>) {
                        // 成功以后将编号放入item中用作展示
                        item.selectCodeData = selectCodeList.toMutableList()

                        showTransferDialog(item)
                    }
                }).show()
    }

    private fun showTransferDialog(product: MyDepositInfo) {
        // Opened only after numbers have been chosen. It hands back the entered price as a string.
        TransferFeeDialog(context, R.layout.dialog_transfer_code, product, object : TransferFeeDialog.TransferStatusCallback {
            override fun callbackBidPrice(bidPrice: String) {
                // The price is stored on the same product object that goes to the host, so the
                // host gets both selectCodeData and transferPrice.
                product.transferPrice = bidPrice
                selectProductCallback.selectProduct(product)
            }

            override fun loadingFinish() {

            }

        }).show()
    }


    /**
     * Implemented by the host. selectProduct receives the finished product, and showDialog and
     * hideDialog wrap each network request in this popup.
     */
    interface SelectProductCallback {
        fun selectProduct(selectProduct: MyDepositInfo?)
        fun showDialog()
        fun hideDialog()
    }

    companion object
}
