/*
 * Shows the user's deposited items as a paged list and runs the actions on each row: credit,
 * opening the master's shop, transfer, pick-up and viewing the storage fee. Every list load goes
 * through getDepositList, which clears or appends mData through refreshList; page, mLoadMoreEnd
 * and mLoadMoreFail carry the paging state shared by search, pull-to-refresh, load-more, onResume
 * and returned results. A row button stores its item in selectProduct, and for credit, transfer or
 * pick-up also sets dialogStatus. It then fetches the item's numbers with getNumberForCommodity
 * before opening ChooseProductNumberDialog. That dialog's callback branches on dialogStatus, so
 * both fields must be set before the fetch completes.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.activity

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager

import com.chad.library.adapter.base.BaseQuickAdapter
import com.lzy.okgo.model.HttpParams

import io.dcloud.m.cangpinpiao.d3.pcz.cn.R
import io.dcloud.m.cangpinpiao.d3.pcz.cn.adapter.MyDepositAdapter
import io.dcloud.m.cangpinpiao.d3.pcz.cn.coupon.activity.MasterFineHallActivity
import io.dcloud.m.cangpinpiao.d3.pcz.cn.global.Global
import io.dcloud.m.cangpinpiao.d3.pcz.cn.goods.publish.TransferActivity
import io.dcloud.m.cangpinpiao.d3.pcz.cn.http.HoBaseResponse
import io.dcloud.m.cangpinpiao.d3.pcz.cn.http.HoCallback
import io.dcloud.m.cangpinpiao.d3.pcz.cn.http.OkgoNet
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model.CommodityNumberInfo
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model.MyDepositFeeInfo
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model.MyDepositInfo
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model.MyDepositListInfo
import io.dcloud.m.cangpinpiao.d3.pcz.cn.widget.BottomDialog
import io.dcloud.m.cangpinpiao.d3.pcz.cn.widget.ChooseProductNumberDialog
import io.dcloud.m.cangpinpiao.d3.pcz.cn.widget.TicketCreditDialog
import io.dcloud.m.cangpinpiao.d3.pcz.cn.widget.TransferFeeDialog
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.disposables.Disposable

import kotlinx.android.synthetic.main.activity_my_deposit.*

import m.base.view.activity.BaseActivity

/**
 * Implements RequestLoadMoreListener so the adapter calls onLoadMoreRequested when the list is
 * scrolled to its end.
 */
class MyDepositActivity : BaseActivity(), BaseQuickAdapter.RequestLoadMoreListener {

    override fun getLayoutId(): Int {
        return R.layout.activity_my_deposit
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binds()
    }

    /**
     * Kept as a field only so onDestroy can dismiss whichever number dialog was opened last.
     */
    private var choiceCodeDialog: ChooseProductNumberDialog? = null

    /**
     * Shared between the row click, the async number fetch, the number dialog callback and
     * getDepositFee. A second row tapped before those callbacks run replaces the item they act on.
     */
    var selectProduct: MyDepositInfo? = null
    /**
     * Picks the branch in showChoiceCodeDialog's callback. The limit-code button does not set it,
     * because that path never opens the number dialog.
     */
    var dialogStatus: ChooseProductNumberDialog.DialogStatus? = null

    // 上一次搜索的关键词
    private var content: String? = null

    /**
     * The loading dialog shown here is dismissed by the callbacks of the first getDepositList
     * call, which onResume makes.
     */
    private fun binds() {
        initData()
        showLoadingDialog()
        mImmersionBar.statusBarDarkFont(false, 0.2f).statusBarView(top_view).init()
        toolbar.setTitle("我的寄存")
        toolbar.setBackClickListener(this)
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = mAdapter
        //点击搜索
        search_btn.setOnClickListener{
            // Saved so that pull-to-refresh, load-more, onResume and returned results all reuse
            // the last searched keyword.
            content = search_input_edt.text.toString()
            // Resets to page 1, but old rows are cleared only when the response reports firstPage.
            page = 1
            getDepositList(page, pageSize, content)
        }
        // 加载更多
        mAdapter.setOnLoadMoreListener(this, recyclerView)
        //下拉刷新
        refresh_layout.setOnRefreshListener {
            page = 1
            //刷新
            getDepositList(page, pageSize, content)
        }
        // The empty layout only appears after refreshList calls showEmpty on an empty result.
        mAdapter.setEmptyView(R.layout.empty_layout, recyclerView)
        // A single listener serves all row buttons. The position indexes mData directly, because
        // the adapter was built on that same list.
        mAdapter.setOnItemChildClickListener { adapter, view, position ->
            when (view.id) {
                R.id.tv_btn_first -> {
                    // Credit flow: fetch the numbers, let the user pick some, then getCreditFee
                    // creates the order.
                    dialogStatus = ChooseProductNumberDialog.DialogStatus.CREDIT
                    selectProduct = mData[position]
                    val commodityId = selectProduct?.commodityId
                    val consignId = selectProduct?.consignOrderId
                    // Both ids are required by getNumberForCommodity. If either is null, the
                    // request is skipped and only a toast is shown.
                    if (commodityId != null && consignId != null) {
                        // The request is sent at subscribe time, so the loading dialog from
                        // onSubscribe appears before the network call starts.
                        getNumberForCommodity(commodityId, consignId)
                            .compose(bindToLifecycleWithDestroy())
                            .subscribe(object : Observer<List<CommodityNumberInfo>> {
                                override fun onComplete() {
                                    mLoadingDialog?.dismiss()
                                }

                                override fun onSubscribe(d: Disposable) {
                                    showLoadingDialog()
                                }

                                override fun onNext(t: List<CommodityNumberInfo>) {
                                    // 请求成功后去选择编码
                                    selectProduct!!.commodityNumber = t
                                    showChoiceCodeDialog(selectProduct!!)
                                }

                                override fun onError(e: Throwable) {
                                    mLoadingDialog?.dismiss()
                                }
                            })
                    } else {
                        Global.showToast("藏品票数据有误，无法查看")
                    }
                }
                R.id.tv_btn_second -> {
                    // A null or empty shop id stops here with a toast. Otherwise the id is
                    // non-empty and the shop screen is launched.
                    val masterShopId = mData[position].masterShopId
                    if (TextUtils.isEmpty(masterShopId)) {
                        showToast("该大师尚未开通精品馆")
                        return@setOnItemChildClickListener
                    }
                    // The let is needed only to get a non-null String from the nullable field for
                    // launch.
                    masterShopId?.let { MasterFineHallActivity.launch(this, it) }
                }
                R.id.tv_btn_third -> {
                    dialogStatus = ChooseProductNumberDialog.DialogStatus.TRANSFER
                    selectProduct = mData[position]
                    val commodityId = selectProduct?.commodityId
                    val consignId = selectProduct?.consignOrderId
                    if (commodityId != null && consignId != null) {
                        getNumberForCommodity(commodityId, consignId)
                            .compose(bindToLifecycleWithDestroy())
                            .subscribe(object : Observer<List<CommodityNumberInfo>> {
                                override fun onComplete() {
                                    mLoadingDialog?.dismiss()
                                }

                                override fun onSubscribe(d: Disposable) {
                                    showLoadingDialog()
                                }

                                override fun onNext(t: List<CommodityNumberInfo>) {
                                    // 请求成功后去选择编码
                                    selectProduct!!.commodityNumber = t
                                    showChoiceCodeDialog(selectProduct!!)
                                }

                                override fun onError(e: Throwable) {
                                    mLoadingDialog?.dismiss()
                                }
                            })
                    } else {
                        Global.showToast("藏品票数据有误，无法查看")
                    }
                }
                // Pick-up flow: after numbers are chosen, the dialog callback opens
                // MyDepositPickUpActivity with the item.
                R.id.tv_btn_four -> {
                    selectProduct = mData[position]
                    dialogStatus = ChooseProductNumberDialog.DialogStatus.PICK_UP
                    val commodityId = selectProduct?.commodityId
                    val consignId = selectProduct?.consignOrderId
                    if (commodityId != null && consignId != null) {
                        getNumberForCommodity(commodityId, consignId)
                            .compose(bindToLifecycleWithDestroy())
                            .subscribe(object : Observer<List<CommodityNumberInfo>> {
                                override fun onComplete() {
                                }

                                override fun onSubscribe(d: Disposable) {
                                    showLoadingDialog()
                                }

                                override fun onNext(t: List<CommodityNumberInfo>) {
                                    // In this branch the loading dialog is dismissed in onNext and
                                    // onError; onComplete does nothing.
                                    mLoadingDialog?.dismiss()
                                    // 请求成功后去选择编码
                                    selectProduct!!.commodityNumber = t
                                    showChoiceCodeDialog(selectProduct!!)
                                }

                                override fun onError(e: Throwable) {
                                    mLoadingDialog?.dismiss()
                                }
                            })
                    } else {
                        Global.showToast("藏品票数据有误，无法查看")
                    }
                }
                // Limit-code flow: dialogStatus is not set and no number dialog opens; the fee is
                // requested for all of the item's numbers at once.
                R.id.tv_btn_limit_code -> {
                    selectProduct = mData[position]
                    val commodityId = selectProduct?.commodityId
                    val consignId = selectProduct?.consignOrderId
                    if (commodityId != null && consignId != null) {
                        getNumberForCommodity(commodityId, consignId)
                            .compose(bindToLifecycleWithDestroy())
                            .subscribe(object : Observer<List<CommodityNumberInfo>> {
                                override fun onComplete() {
                                    mLoadingDialog?.dismiss()
                                }

                                override fun onSubscribe(d: Disposable) {
                                    showLoadingDialog()
                                }

                                override fun onNext(t: List<CommodityNumberInfo>) {
                                    // Every fetched number counts, so for example three returned
                                    // numbers send number=3 with three consignDetailId values.
                                    var number = t.size
                                    var consignDetailIds = mutableListOf<String>()
                                    for (item in t) {
                                        consignDetailIds.add(item.consignDetailId)
                                    }
                                    // getNumberForCommodity calls onNext and then onComplete back
                                    // to back, so onComplete dismisses the loading dialog while
                                    // this fee request is still pending.
                                    getDepositFee(number, consignDetailIds)
                                }

                                override fun onError(e: Throwable) {
                                    mLoadingDialog?.dismiss()
                                }
                            })
                    } else {
                        Global.showToast("藏品票数据有误，无法查看")
                    }
                }
            }
        }
    }

    /**
     * Builds an offline order from the numbers chosen in the number dialog, then opens the credit
     * dialog with the returned order id.
     */
    private fun getCreditFee(myDepositInfo: MyDepositInfo?) {
        val consignDetailIds = mutableListOf<String>()
        // With a null item or no selection, the id list stays empty and the request is still sent.
        if (myDepositInfo != null && myDepositInfo.selectCodeData != null) {
            // For a size of 0 the range 0..-1 is empty, so the loop body never runs.
            for (i in 0..myDepositInfo.selectCodeData!!.size - 1) {
                consignDetailIds.add(myDepositInfo.selectCodeData!![i].consignDetailId)
            }
        }
        val params = HttpParams()
        // OkGo adds each id as its own URL parameter under the same key.
        params.putUrlParams("consignDetailId", consignDetailIds)
        params.put("masterId", myDepositInfo?.masterId)
        OkgoNet.getInstance().post("https://api.depot.example/app/consigns/createOfflineOrder", params, object : HoCallback<String>() {
            override fun handleSuccess(json: String, response: HoBaseResponse<String>) {
                // The response's data string is passed as the orderId of TicketCreditDialog.
                showCreditDialog(myDepositInfo, response.data)
            }
            override fun onErrorResponse(err: String) {
                Global.showToast(err)
            }
        })
    }

    // 每页请求条数
    private val pageSize: Int = 10
    // 当前第几页
    private var page: Int = 1
    // 是否是加载完了
    private var mLoadMoreEnd = false
    // 是否加载失败
    private var mLoadMoreFail = false
    //寄存列表
    val mData: MutableList<MyDepositInfo> by lazy { ArrayList<MyDepositInfo>() }
    //寄存列表适配器
    private val mAdapter: MyDepositAdapter by lazy { MyDepositAdapter(R.layout.item_my_deposit, mData) }

    /**
     * 初始化数据
     */
    private fun initData() {
    }

    /**
     * Runs on every return to the screen and on first display, so this is what loads the list
     * initially and dismisses the loading dialog shown in binds(). It reloads from page 1
     * with the last searched keyword.
     */
    override fun onResume() {
        super.onResume()
        // Only the server's lastPage flag sets this; onLoadMoreRequested reads it to stop asking
        // for pages.
        page = 1
        getDepositList(page, pageSize, content)
    }
    //刷新列表
    private fun refreshList(list: List<MyDepositInfo>, total: Int) {
        //显示空页面
        if (list.isNullOrEmpty() || total <= pageSize) {
            // Appends to mData and never clears it; getDepositList clears first when the response
            // is a first page.
            if (list.isNullOrEmpty()) showEmpty()
            // If total is 8 with pageSize 10, everything fits on one page, so load-more is ended
            // right away. An empty page also ends it, whatever the total.
            mAdapter.loadMoreEnd()
        }
        mData.addAll(list)
        mAdapter.notifyDataSetChanged()
    }

    //加载更多
    override fun onLoadMoreRequested() {
        // Three cases: a failure pending, no more pages, or fetch the next page.
        if(!mLoadMoreFail) {
            if (!mLoadMoreEnd) {
                // Advanced before the request. If the request fails, getDepositList moves it back
                // by one.
                page++
                getDepositList(page, pageSize, content)
            } else {
                mAdapter.loadMoreEnd()
            }
        } else {
            // After a failure, the next request only shows the fail state and clears the flag, so
            // it makes no request. The request after that retries the same page: a failure on page
            // 3 leaves page at 2, and the retry increments it back to 3.
            mLoadMoreFail = false
            mAdapter.loadMoreFail()
        }
    }

    /**
     * 展示剩余优惠码弹窗
     */
    private fun showLimitCodeDialog(myDepositInfo: MyDepositInfo?, depositFeeBean: MyDepositFeeInfo){
        // Shows the item and its storage fee. It is called only from getDepositFee with
        // selectProduct.
        val dialog = BottomDialog(this, R.layout.dialog_limit_code)
        dialog.show()
        if (myDepositInfo != null) {
            dialog.findViewById<TextView>(R.id.tv_product_name).setText(myDepositInfo.name)
            dialog.findViewById<TextView>(R.id.product_number_list_tv).setText(myDepositInfo.commodityNo)
            dialog.findViewById<TextView>(R.id.product_num_value).setText("(${myDepositInfo.consignNumber}张)")
            // Shows the total fee followed by the per-ticket, per-day cost from the fee response.
            dialog.findViewById<TextView>(R.id.product_each_price).setText("¥${depositFeeBean.totalPrice} (${depositFeeBean.cost}/张/天)")
        }
        //去查看
        dialog.findViewById<TextView>(R.id.tv_look_details).setOnClickListener{
            dialog.dismiss()
        }
        //关闭
        dialog.findViewById<ImageView>(R.id.iv_close).setOnClickListener{
            dialog.dismiss()
        }
    }

    /**
     * Wraps one callback request into an Observable. Each subscription sends a new request, which
     * emits a single list and then completes, or emits one error.
     */
    fun getNumberForCommodity(commodityId: String, consignOrderId: Int) : Observable<List<CommodityNumberInfo>> {
        val observable =  Observable.create<List<CommodityNumberInfo>> { obser ->
            val params = HttpParams()
            params.put("commodityId", commodityId)
            params.put("consignOrderId", consignOrderId)
            OkgoNet.getInstance().post("https://api.depot.example/app/consigns/consignNoList", params, object : HoCallback<List<CommodityNumberInfo>>() {
                override fun handleSuccess(json: String, response: HoBaseResponse<List<CommodityNumberInfo>>) {
                    var commodityNumberInfo = response.data
                    if (commodityNumberInfo != null) {
                        obser.onNext(commodityNumberInfo)
                        obser.onComplete()
                    } else {
                        // A success with null data is turned into an error, so subscribers never
                        // receive a null list.
                        obser.onError(Throwable("数据为空"))
                    }
                }

                override fun onErrorResponse(err: String) {
                    // The server's error text is wrapped as the Throwable's message. The
                    // subscribers here only dismiss the loading dialog and do not show that text.
                    obser.onError(Throwable(err))
                }
            })
        }
       return observable
    }

    fun showChoiceCodeDialog(myDepositInfo: MyDepositInfo) {
        choiceCodeDialog = ChooseProductNumberDialog(this, R.layout.dialog_choice_code, myDepositInfo, dialogStatus, object : ChooseProductNumberDialog.SelectCodeCallback {
            override fun value(selectCodeList: MutableList<CommodityNumberInfo>) {
                // Copies the selection into a new list before storing it on selectProduct, which
                // the follow-up action reads.
                val selectedCodeList = mutableListOf<CommodityNumberInfo>()
                selectedCodeList.addAll(selectCodeList)
                selectProduct?.selectCodeData = selectedCodeList

                // Any status other than CREDIT or PICK_UP, including TRANSFER and null, falls
                // through to the transfer dialog.
                when (dialogStatus) {
                    ChooseProductNumberDialog.DialogStatus.CREDIT -> {
                        getCreditFee(selectProduct)
                    }
                    ChooseProductNumberDialog.DialogStatus.PICK_UP -> {
                        MyDepositPickUpActivity.launch(this@MyDepositActivity, selectProduct)
                    }
                    else -> {
                        showTransferDialog(selectProduct)
                    }
                }
            }
        })
        choiceCodeDialog?.show()
    }

    private fun showCreditDialog(myDepositInfo: MyDepositInfo?, orderId: String?) {
        // The callback lets the dialog show and hide the activity's secondary loading indicator
        // while it works.
        val creditDialog = TicketCreditDialog(this,
            R.layout.dialog_ticket_credit,
            myDepositInfo,
            orderId,
            object : TicketCreditDialog.Callback {
                override fun showDialog() {
                    showSubLoading()
                }

                override fun hideDialog() {
                    mSubDialog?.dismiss()
                }
            })
        creditDialog.show()
    }

    private fun showTransferDialog(myDepositInfo: MyDepositInfo?) {
        // The loading dialog stays up until TransferFeeDialog calls loadingFinish.
        showLoadingDialog()
        val dialog = TransferFeeDialog(this, R.layout.dialog_transfer_code, myDepositInfo, object : TransferFeeDialog.TransferStatusCallback {
            override fun callbackBidPrice(bidPrice: String) {
                // The bid price from the dialog is stored on the item, because TransferActivity
                // receives only the item.
                myDepositInfo?.transferPrice = bidPrice
                TransferActivity.launch(this@MyDepositActivity, myDepositInfo)
            }

            override fun loadingFinish() {
                mLoadingDialog?.dismiss()
            }
        })
        dialog.show()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Dismisses the dialogs so none remain open after the activity is destroyed.
        choiceCodeDialog?.dismiss()
        mLoadingDialog?.dismiss()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Branches on resultCode alone, whatever requestCode started the child screen.
        when (resultCode) {
            666 -> {
                // Passes the same result code back to this screen's own caller, then closes.
                setResult(666)
                finish()
            }
            998 -> {
                // The secondary loading indicator is dismissed in either callback of
                // getDepositList.
                showSubLoading()
                page = 1
                getDepositList(1, pageSize, content)
            }
            665 -> {
                showSubLoading()
                page = 1
                getDepositList(1, pageSize, content)
            }
        }
    }

    /**
     * 获取我的寄存列表
     * @param page 页数
     * @param pageSize 每页多少条
     * @param content 关键词
     */
    fun getDepositList(page: Int, pageSize: Int, content: String?) {
        val params = HttpParams()
        params.put("pageNum", page)
        params.put("pageSize", pageSize)
        params.put("content", content)
        OkgoNet.getInstance().post("https://api.depot.example/app/consigns/newConsignList", params, object : HoCallback<MyDepositListInfo>() {
            override fun handleSuccess(json: String, response: HoBaseResponse<MyDepositListInfo>) {
                // Success is the HTTP callback plus a response code equal to the string "200". Any
                // other code only shows the server message.
                if (response.code == "200") {
                    val data = response.data as MyDepositListInfo
                    mLoadMoreEnd = data.lastPage
                    // Old rows are cleared only when the server marks the page as first, so a
                    // page-1 request still relies on that flag.
                    if (data.firstPage) {
                        mData.clear()
                    }
                    refreshList(data.list, data.total)
                } else {
                    var msg = response.msg
                    showToast(msg)
                }
                //刷新
                if (refresh_layout.isRefreshing) {
                    refresh_layout.isRefreshing = false
                }
                //加载更多
                if (mAdapter.isLoading) {
                    mAdapter.loadMoreComplete()
                }
                mLoadingDialog?.dismiss()
                mSubDialog?.dismiss()
            }

            override fun onErrorResponse(err: String) {
                Global.showToast(err)
                //刷新
                if (refresh_layout.isRefreshing) {
                    refresh_layout.isRefreshing = false
                }
                //加载更多
                if (mAdapter.isLoading) {
                    // The page is moved back only when a load-more was in progress. For example, a
                    // failed request for page 4 sets the field back to 3; the parameter named page
                    // shadows the field.
                    this@MyDepositActivity.page = page - 1
                    mLoadMoreFail = true
                    mAdapter.loadMoreComplete()
                }
                mLoadingDialog?.dismiss()
                mSubDialog?.dismiss()
            }
        })
    }

    /**
     * 获取寄存费用
     * @param size 编码数量
     * @param consignDetailIds 寄存详情id
     */
    fun getDepositFee(size: Int, consignDetailIds: List<String>) {
        // Asks for the storage fee of the given numbers and shows it in the limit-code dialog for
        // selectProduct.
        val params = HttpParams()
        params.put("number", size)
        params.putUrlParams("consignDetailId", consignDetailIds)
        OkgoNet.getInstance().post("https://api.depot.example/app/consigns/getWarehouseCharges", params, object : HoCallback<MyDepositFeeInfo>() {
            override fun handleSuccess(json: String, response: HoBaseResponse<MyDepositFeeInfo>) {
                // Dismisses the loading dialogs before checking the code, so they close on both
                // success and a non-200 reply.
                mLoadingDialog?.dismiss()
                mSubDialog?.dismiss()
                if (response.code == "200") {
                    val data = response.data as MyDepositFeeInfo
                    showLimitCodeDialog(selectProduct, data)
                } else {
                    var msg = response.msg
                    showToast(msg)
                }
            }

            override fun onErrorResponse(err: String) {
                Global.showToast(err)
            }
        })
    }

    companion object {
        /**
         * Starts this screen for a result with request code 1, so a setResult(666) here reaches
         * the caller's onActivityResult.
         */
        fun launch(activity: FragmentActivity) {
            val intent = Intent(activity, MyDepositActivity::class.java)
            activity.startActivityForResult(intent, 1)
        }
    }
}
