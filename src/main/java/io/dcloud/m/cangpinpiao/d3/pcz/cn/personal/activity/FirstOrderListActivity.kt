/*
 * Shows a paged, tab-filtered list of first-release orders and lets the user act on each order
 * according to its status: pay, remind shipment, confirm receipt, comment, or view logistics. Tab
 * changes, search and pull-to-refresh all call reloadList, which resets page to 1 and calls
 * getList. Load-more increments page instead. The shared loadStatus field tells getList's
 * callbacks whether to clear mData before appending the new page. Row actions post to the server
 * and then either reload the list or update the flag of a single row.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import android.widget.Toast

import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.tabs.TabLayout
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.enums.PopupPosition
import com.lzy.okgo.model.HttpParams

import io.dcloud.m.cangpinpiao.d3.pcz.cn.R
import io.dcloud.m.cangpinpiao.d3.pcz.cn.adapter.FirstOrderListAdapter
import io.dcloud.m.cangpinpiao.d3.pcz.cn.adapter.LogisticsAdapter
import io.dcloud.m.cangpinpiao.d3.pcz.cn.global.Global
import io.dcloud.m.cangpinpiao.d3.pcz.cn.goods.model.WeChatPayResultModel
import io.dcloud.m.cangpinpiao.d3.pcz.cn.goods.pay.PayResultModel
import io.dcloud.m.cangpinpiao.d3.pcz.cn.goods.pay.PayUtils
import io.dcloud.m.cangpinpiao.d3.pcz.cn.http.CommRequstHandle
import io.dcloud.m.cangpinpiao.d3.pcz.cn.http.HoBaseResponse
import io.dcloud.m.cangpinpiao.d3.pcz.cn.http.HoCallback
import io.dcloud.m.cangpinpiao.d3.pcz.cn.http.OkgoNet
import io.dcloud.m.cangpinpiao.d3.pcz.cn.main.popup.MasterActivityPopup
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model.FirstOrderInfo
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model.FirstOrderListInfo
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model.LIkeResult
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model.Logistics100Info
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model.LogisticsInfo
import io.dcloud.m.cangpinpiao.d3.pcz.cn.widget.MidDialog

import kotlinx.android.synthetic.main.activity_first_order_list.*

import m.base.view.activity.BaseActivity
import m.widget.ext.click
import m.widget.loading.SubLoading

import org.jetbrains.anko.startActivity
import org.jetbrains.anko.startActivityForResult

class FirstOrderListActivity :BaseActivity() {
    override fun getLayoutId(): Int = R.layout.activity_first_order_list
    /**
     * Kept as a field so that onDestroy can release the PayUtils instance used by either payment
     * path.
     */
    var payUtils : PayUtils? =null
    /**
     * Backing list shared with mAdapter. getList's success callback clears it on a refresh and
     * appends each page through refreshList.
     */
    private val mData by lazy { mutableListOf<FirstOrderInfo>() }
    private val mAdapter by lazy { FirstOrderListAdapter(R.layout.item_first_order,mData) }
    /**
     * Reused by every logistics dialog. showLogisticsDialog replaces its contents before binding
     * mLogisticsAdapter.
     */
    private val mLogisticsData by lazy { mutableListOf<LogisticsInfo>() }
    private val mLogisticsAdapter by lazy { LogisticsAdapter(R.layout.item_logistics,mLogisticsData) }
    /**
     * -1 means all orders: getList then leaves out the orderStatus parameter. The values 1 to 4
     * come from the tab indexes in onTabSelected.
     */
    private var orderStatus :Int=-1
    /**
     * One-based page number, kept in step with the requests; pageSize is fixed at 10 in getList.
     */
    private var page =1
    private var keyword =""
    override fun onCreate(savedInstanceState:Bundle?) {
        super.onCreate(savedInstanceState)
        binds()
    }
    enum class LoadStatus{
        REFRESH,LOADMORE
    }
    /**
     * getList's callbacks read this single field, so the mode of the most recently started request
     * decides whether mData is cleared and whether page is rolled back.
     */
    var loadStatus = LoadStatus.REFRESH
    private fun getDataByRefreshOrInit(){
        loadStatus= LoadStatus.REFRESH
        page=1
        getList(orderStatus,page,keyword)
    }
    /**
     * page is raised before the request; onErrorResponse lowers it again when loadStatus is still
     * LOADMORE, so a failed page can be retried.
     */
    fun getDataByLoadMore(){
        page ++
        loadStatus=
            LoadStatus.LOADMORE
        getList(orderStatus,page,keyword)
    }
    /**
     * Request code for CommentActivity, matched in onActivityResult to reload after a successful
     * comment.
     */
    private val TO_COMMENT =6
    private fun binds(){
        mImmersionBar?.statusBarDarkFont(false,0.2f)
            ?.statusBarView(top_view)?.init()
        toolbar.setBackClickListener(this)
        toolbar.setTitle("首发订单")
        // Tab order matters: onTabSelected maps index 0 to orderStatus -1, indexes 1 to 3 to the
        // same number, and any other index to 4.
        tab_layout.addTab(tab_layout.newTab().setText("全部"))
        tab_layout.addTab(tab_layout.newTab().setText("待付款"))
        tab_layout.addTab(tab_layout.newTab().setText("待发货"))
        tab_layout.addTab(tab_layout.newTab().setText("待收货"))
        tab_layout.addTab(tab_layout.newTab().setText("待评价"))
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = mAdapter
        // First load uses orderStatus -1 and an empty keyword, so no filter is applied.
        getDataByRefreshOrInit()
        mAdapter.setEmptyView(R.layout.empty_layout,recyclerView)
        // Only tv_down_right changes its action with the order status. A click on any other child
        // view fetches logistics.
        mAdapter.setOnItemChildClickListener { adapter, view, position ->
            val item = adapter.getItem(position) as FirstOrderInfo
            when(view.id){
                R.id.tv_down_right->{
                    when(item.orderStatus){
                        // Status 2 sends a shipment reminder only while isCanNotify is true.
                        // orderOption with doType 1 then clears the flag, so the button works once
                        // per loaded row.
                        2 ->{
                            if(!item.isCanNotify){
                                return@setOnItemChildClickListener
                            }
                            showSubLoading()
                            orderOption(1,item.orderId,position)
                        }
                        // Status 1 means awaiting payment. Big-customer orders open
                        // BigOrderDetailActivity with buyCode. Other orders need a non-empty
                        // orderCode and pay with WeChat for payWay 1 or Alipay for payWay 2; any
                        // other payWay does nothing.
                        1 ->{
                            if(item.isIfBigCustomer){
                                this.startActivity<BigOrderDetailActivity>("orderId" to item.orderId,"orderCode" to item.buyCode)
                               return@setOnItemChildClickListener
                            }
                            if(TextUtils.isEmpty(item.orderCode)){
                                return@setOnItemChildClickListener
                            }
                            if(item.payWay == 1){
                                wechatPay(item.orderCode)
                            }else if(item.payWay == 2){
                                aliPay(item)
                            }
                        }
                        // Status 3 asks for confirmation first; confirming sends doType 2, which
                        // reloads the list.
                        3 ->{
                            showConfirmDialog(item.orderId,position)
                        }
                        // Status 4 opens the comment screen for a result, handled under
                        // TO_COMMENT.
                        4 ->{
                            this.startActivityForResult<CommentActivity>(TO_COMMENT,"ID" to item.orderId)
                        }
                    }
                }
                else->{
                    // Loading stays visible until the logistics callback closes it.
                    showSubLoading()
                    getLogistics(item.deliveryCode,item.deliveryNumber,item.deliveryCompany)
                }
            }
        }
        mAdapter.setOnItemClickListener { adapter, view, position ->
            val item = adapter.getItem(position) as FirstOrderInfo
            // Big-customer orders awaiting payment open the big-order screen; every other row
            // opens OrderDetailActivity.
            if(item.isIfBigCustomer && item.orderStatus == 1){
                this.startActivity<BigOrderDetailActivity>("orderId" to item.orderId,"orderCode" to item.buyCode)
            }else{
                 // Big-customer orders identify themselves by buyCode, others by orderCode.
                 val orderCode = if(item.isIfBigCustomer){
                     item.buyCode
                 }else{
                     item.orderCode
                 }
                this.startActivity<OrderDetailActivity>("orderId" to item.orderId,"orderCode" to orderCode)
            }
        }
        tab_layout.addOnTabSelectedListener(object :TabLayout.OnTabSelectedListener{
            override fun onTabReselected(tab: TabLayout.Tab?) {
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {

            }

            override fun onTabSelected(tab: TabLayout.Tab) {
                when(tab.position){
                    0->{
                        orderStatus=-1
                    }
                    1->{
                        orderStatus=1
                    }
                    2 ->{
                        orderStatus=2
                    }
                    3 ->{
                        orderStatus=3
                    }
                    else ->{
                        orderStatus=4
                    }
                }
                // Restarts from page 1 with the new status. The current keyword is kept.
                reloadList()
            }
        })
        tv_search.click {
            // The keyword stays in effect for later tab switches and load-more calls. Searching
            // with empty text removes the filter, because getList skips an empty searchOrder.
            keyword=edt_keyword.text.toString()
            reloadList()
        }
        //下拉刷新
        refresh_layout.setOnRefreshListener {
            reloadList()
        }
        // Load-more goes through getDataByLoadMore. Whether it is offered is set by getList from
        // the returned total.
        mAdapter.setOnLoadMoreListener({
            getDataByLoadMore()
        },recyclerView)
    }
    /**
     * Asks the server for WeChat prepay fields, then hands them to PayUtils. This activity is
     * stored in Global.orderListActivity before the WeChat call. The list is not reloaded here.
     */
    private fun wechatPay(orderCode : String) {
        showSubLoading()
        CommRequstHandle.wechatPayFirstOrder(orderCode,object :CommRequstHandle.Companion.PayCallback{
            override fun paySuccess(any: Any) {
                // Set before WeChat payment starts, while loading is still shown.
                Global.orderListActivity = this@FirstOrderListActivity
                SubLoading.closeDialog(mSubDialog)
                val result = any as WeChatPayResultModel
                payUtils = PayUtils.getInstance(this@FirstOrderListActivity)
                payUtils?.weChatPay(result.appid,result.partnerid,result.prepayid,result.packageX, result.noncestr,result.timestamp,result.sign)
            }
            override fun payErr(errtisp: String) {
                SubLoading.closeDialog(mSubDialog)
                Toast.makeText(this@FirstOrderListActivity,errtisp,Toast.LENGTH_SHORT).show()
            }
        })
    }



    /**
     * Loading stays visible through the Alipay flow. Only onPaySucceed reloads the list; failure
     * just shows a toast.
     */
    private fun aliPay(item : FirstOrderInfo) {
        showSubLoading()
        CommRequstHandle.aliPayFirstOrder(item.orderCode,object :CommRequstHandle.Companion.PayCallback{
            override fun paySuccess(any: Any) {
                val result = any as PayResultModel
                payUtils = PayUtils.getInstance(this@FirstOrderListActivity)
                payUtils?.payV2(result.body,object : PayUtils.OnAliPayResultListener {
                    override fun onPaySucceed(resultStatus: String,resultInfo: String) {
                        SubLoading.closeDialog(mSubDialog)
                        reloadList()
                    }

                    override fun onPayFailed(resultStatus: String,resultInfo: String) {
                        SubLoading.closeDialog(mSubDialog)
                        showToast("支付失败")
                    }

                })
            }
            override fun payErr(errtisp: String) {
                showToast(errtisp)
                SubLoading.closeDialog(mSubDialog)
            }

        })
    }

    /**
     * Appends a page to mData. A null list adds nothing and skips the adapter notification.
     */
    private fun refreshList(list: List<FirstOrderInfo>?) {
        list?.let {
            mData.addAll(it)
            mAdapter.notifyDataSetChanged()
        }
    }



    override fun onDestroy() {
        super.onDestroy()
        // Called after super.onDestroy so the payment helper is released when the screen goes
        // away.
        payUtils?.onDestroy()
    }
    /**
     * Confirm sends doType 2 (confirm receipt) for the given order. Cancel only closes the dialog.
     */
    private fun showConfirmDialog(orderId:Int, position: Int){
        val mConfirmDialog = MidDialog(this,R.layout.dialog_confirm_receive).apply {
            show()
        }
        mConfirmDialog.findViewById<View>(R.id.tv_right).click {
            mConfirmDialog.dismiss()
            showSubLoading()
            orderOption(2,orderId,position)
        }
        mConfirmDialog.findViewById<View>(R.id.tv_cancel).click {
            mConfirmDialog.dismiss()
        }
    }
    /**
     * Replaces the shared list before binding, so each dialog shows only the latest result. The
     * header joins company and waybill number with no separator.
     */
    private fun showLogisticsDialog(data : MutableList<LogisticsInfo>, deliveryCompany: String, waybillNumber :String){
        mLogisticsData.clear()
        mLogisticsData.addAll(data)
        val mLogisticsDialog = MidDialog(this, R.layout.dialog_logistics).apply {
            show()
        }
        val recyclerVs = mLogisticsDialog.findViewById<RecyclerView>(R.id.recyclerv)
        recyclerVs.layoutManager = LinearLayoutManager(this)
        recyclerVs.adapter = mLogisticsAdapter
        mLogisticsDialog.findViewById<View>(R.id.iv_close).click {
            mLogisticsDialog.dismiss()
        }
        mLogisticsDialog.findViewById<TextView>(R.id.tv_logistic_num).text = deliveryCompany + waybillNumber
    }
    /**
     * deliveryCompany is used only for the dialog header; the request sends the code and the
     * waybill number.
     */
    private fun getLogistics(deliveryCode: String,waybillNumber: String, deliveryCompany: String){
        val params = HttpParams()
        params.put("deliveryCode",deliveryCode)
        params.put("waybillNumber",waybillNumber)
        OkgoNet.getInstance().post("https://api.shop.example/getOrderDeliverMsg",params,object :
            HoCallback<Logistics100Info>(){
            override fun onErrorResponse(err: String) {
                SubLoading.closeDialog(mSubDialog)
                showToast(err)
            }

            override fun handleSuccess(json: String,response: HoBaseResponse<Logistics100Info>) {
                SubLoading.closeDialog(mSubDialog)
                // A null outer payload ends here with no message, after loading has been closed.
                val data = response.data ?: return
                val message = data.data
                // A null trace list shows the server's message instead of the dialog.
                if(message!=null) {
                    showLogisticsDialog(message, deliveryCompany, waybillNumber)
                }else{
                    showToast(data.message)
                }
            }
        })
    }

    /**
     * doType 2 (confirm receipt) reloads the whole list on success. Any other doType marks the row
     * at position as no longer notifiable and redraws it.
     */
    private fun orderOption(doType:Int, orderId : Int, position: Int){
        val params = HttpParams()
        params.put("doType",doType)
        params.put("orderId",orderId)
        OkgoNet.getInstance().post("https://api.shop.example/app/order/updateFirstOrder",params,object :
            HoCallback<String>(true){
            override fun onErrorResponse(err: String) {
                SubLoading.closeDialog(mSubDialog)
                showToast(err)
            }

            override fun handleSuccess(json: String,response: HoBaseResponse<String>) {
                SubLoading.closeDialog(mSubDialog)
                showToast(response.msg)
                if(doType ==2){
                    reloadList()
                }else{
                    (mAdapter.getItem(position) as FirstOrderInfo).isCanNotify =false
                    mAdapter.notifyDataSetChanged()
                }
            }
        })
    }
    /**
     * The reload applies only to TO_COMMENT with RESULT_OK. The prize check below runs for any
     * result that carries data.
     */
    override fun onActivityResult(requestCode:Int,resultCode:Int,data:Intent?) {
        super.onActivityResult(requestCode,resultCode,data)
        if(requestCode == TO_COMMENT && resultCode == Activity.RESULT_OK){
            reloadList()
        }
        if(data != null){
            val parcelableExtra = data.getParcelableExtra<LIkeResult>("data")
            // A prize counts only when isGain is true and prizeName is set.
            if(parcelableExtra != null && parcelableExtra.isGain&& parcelableExtra.prizeName!= null){
                parcelableExtra.let {
                    // A pop-up prize with a URL shows the bottom popup, and a pop-up prize without
                    // a URL shows nothing. A prize that is not a pop-up shows a toast.
                    if (it.isPop) {
                        if(it.prizeUrl!=null) {
                            showPopup(
                                it.prizeName!!,
                                it.prizeUrl
                            )
                        }
                    } else {
                        Global.showToast("恭喜您获得${it.prizeName}非遗小票")
                    }
                }
            }
        }
    }
    /**
     * Built on the application context and anchored at the bottom with a status-bar shadow.
     */
    private fun showPopup(prizeName :String,prizeUrl :String){
        val customPopupView =
            MasterActivityPopup(this,prizeName,prizeUrl)
        XPopup.Builder(applicationContext).popupPosition(
            PopupPosition.Bottom)
            .hasStatusBarShadow(true)
            .asCustom(customPopupView).show()
    }

    /**
     * Public entry to the refresh path, so the same reset runs from tabs, search, refresh, payment
     * and results.
     */
    fun reloadList() {
        getDataByRefreshOrInit()
    }
    /**
     * Every request sends pageNum and pageSize. orderStatus is sent only when it is not -1, and
     * searchOrder only when it is not empty.
     */
    fun getList(orderStatus: Int, pageNum: Int, searchOrder: String) {
        val params = HttpParams()
        if(orderStatus!=-1){
            params.put("orderStatus", orderStatus)
        }
        params.put("pageNum", pageNum)
        // Must stay 10 to match the page * 10 end-of-list check in handleSuccess.
        params.put("pageSize", 10)
        if(searchOrder.isNotEmpty())
            params.put("searchOrder",searchOrder)
        OkgoNet.getInstance().post("https://api.shop.example/app/order/listFirstOrder/",params,object :
            HoCallback<FirstOrderListInfo>(){
            override fun onErrorResponse(err: String) {
                Global.showToast(err)
                // Undoes the increment from getDataByLoadMore so the same page is requested next
                // time.
                if(loadStatus == LoadStatus.LOADMORE){
                    page--
                }
                if(mAdapter.isLoading)
                    mAdapter.loadMoreComplete()
                // Both loading indicators are cleared on error as well as on success.
                if(refresh_layout.isRefreshing) refresh_layout.isRefreshing =false
            }

            override fun handleSuccess(json: String,response: HoBaseResponse<FirstOrderListInfo>) {
                // The payload is cast without a null check.
                val data = response.data as FirstOrderListInfo
                // A refresh replaces the list; a load-more appends to it.
                if(loadStatus != LoadStatus.LOADMORE){
                    mData.clear()
                }
                // For example, with total 25: page 2 gives 20 < 25, so load-more stays on; page 3
                // gives 30 >= 25, so it is turned off. With total 0, page 1 gives 10 >= 0 and
                // turns it off.
                if(page* 10 >= data.total){
                    mAdapter.setEnableLoadMore(false)
                }else{
                    mAdapter.setEnableLoadMore(true)
                }
                refreshList(data.list)
                if(mAdapter.isLoading)
                    mAdapter.loadMoreComplete()
                if(refresh_layout.isRefreshing) refresh_layout.isRefreshing =false
            }
        })
    }

    companion object {
        /**
         * Starts this screen with a plain intent and no extras; the list starts on the all-orders
         * tab.
         */
        fun launch(activity: FragmentActivity) {
            activity.startActivity(Intent(activity, FirstOrderListActivity::class.java))
        }
    }
}
