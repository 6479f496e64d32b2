/*
 * Shows one pick-up order: it reads pickingOrderId from the launching Intent, posts it to the
 * storageDetail endpoint, and setupData fills the views and wires the buttons according to
 * pickingStatus. Logistics come through RxJava: getLogistics wraps the network callback and
 * appends each result to the logisticsData cache, and getLogisticsList serves that cache before
 * going to the network. mLogisticsData is the single list behind mLogisticsAdapter, which both the
 * inline list and the logistics dialog display. Status changes go through uploadStatus, which
 * sends whatever actionType holds, so each click handler sets actionType first.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.activity

import android.Manifest
import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.lzy.okgo.model.HttpParams

import io.dcloud.m.cangpinpiao.d3.pcz.cn.R
import io.dcloud.m.cangpinpiao.d3.pcz.cn.adapter.LogisticsAdapter
import io.dcloud.m.cangpinpiao.d3.pcz.cn.global.Global
import io.dcloud.m.cangpinpiao.d3.pcz.cn.http.HoBaseResponse
import io.dcloud.m.cangpinpiao.d3.pcz.cn.http.HoCallback
import io.dcloud.m.cangpinpiao.d3.pcz.cn.http.OkgoNet
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model.Logistics100Info
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model.LogisticsInfo
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model.PickOrderDetailsEntity
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model.PickOrderEntity
import io.dcloud.m.cangpinpiao.d3.pcz.cn.widget.BottomDialog
import io.dcloud.m.cangpinpiao.d3.pcz.cn.widget.MidDialog
import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe
import io.reactivex.Observer
import io.reactivex.disposables.Disposable

import kotlinx.android.synthetic.main.activity_pick_order_detail.*

import m.base.view.activity.BaseActivity
import m.widget.ext.click
import m.widget.loading.SubLoading

/**
 * 提货订单---订单详情界面
 */
class PickOrderDetailActivity : BaseActivity() {
    /**
     * Holds the action that uploadStatus sends as "type" and checks on success; -1 means no button
     * has been pressed yet. A handler must assign it before calling uploadStatus, or the previous
     * or initial value is sent.
     */
    var actionType: Int = -1

    companion object {
        /**
         * Passes the order id under the "pickingOrderId" extra key, the same key initData reads
         * back.
         */
        fun launch(activity: FragmentActivity, pickingOrderId: Int) {
            val intent: Intent = Intent(activity, PickOrderDetailActivity::class.java)
            intent.putExtra("pickingOrderId", pickingOrderId)
            activity.startActivity(intent)
        }
    }

    override fun getLayoutId() = layoutId
    private val layoutId: Int = R.layout.activity_pick_order_detail
    /**
     * Cache of logistics entries fetched from the network; getLogistics appends each result here,
     * and getLocalLogistics serves it once it is non-empty.
     */
    val logisticsData: MutableList<LogisticsInfo> = mutableListOf()
    /**
     * Display list owned by mLogisticsAdapter; the setup methods clear and refill it in place
     * rather than replacing it, because the adapter keeps this exact instance.
     */
    private val mLogisticsData: MutableList<LogisticsInfo> by lazy { mutableListOf<LogisticsInfo>() }
    /**
     * The same adapter instance is attached to the inline logistics_list and, later, to the
     * dialog's RecyclerView, so filling it for one also changes what the other shows.
     */
    private val mLogisticsAdapter: LogisticsAdapter by lazy { LogisticsAdapter(
        R.layout.item_logistics,
        mLogisticsData
    ) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // binds does all setup: the status bar and toolbar first, then initView, then initData,
        // which starts the detail request.
        binds()
    }

    private fun initData() {
        // -1 is the default when the extra is missing, so it marks an invalid launch; on -1 only a
        // toast is shown and no request is made.
        pickingOrderId = intent.getIntExtra("pickingOrderId", -1)
        if (pickingOrderId == -1) {
            showToast("数据错误,请重新尝试")
            return
        }
        getPickOrderDetails(pickingOrderId)
    }

    private fun binds() {
        mImmersionBar?.statusBarDarkFont(false, 0.2f)
            ?.statusBarView(top_view)
            ?.init()
        toolbar.setBackClickListener(this)
        toolbar.setTitle("提货订单详情")
        initView()
        initData()
    }

    private var pickingOrderId: Int = -1
    private fun getPickOrderDetails(pickingOrderId: Int) {
        val params: HttpParams = HttpParams()

        params.put("pickingOrderId", pickingOrderId)
        OkgoNet.getInstance().post("https://api.app.example/app/take/storageDetail", params, object :
            HoCallback<PickOrderDetailsEntity>() {
            // A success response with null data leaves every view in its layout default, since
            // setupData is called only inside this let.
            override fun handleSuccess(json: String, response: HoBaseResponse<PickOrderDetailsEntity>) {
                response.data?.let {
                    setupData(it)
                }
            }
            override fun onErrorResponse(err: String) {
                showToast(err)
            }
        })
    }

    /**
     * Wires every button to the loaded entity and fills the views from it. The RecyclerView setup
     * at the end runs even when the entity is null.
     */
    private fun setupData(pickOrderDetailsEntity: PickOrderDetailsEntity?) {
        pickOrderDetailsEntity?.let { it ->
            //呼叫发货
            callShipBtn.setOnClickListener { _ ->
                showSubLoading()
                // Disabling and greying the button right away blocks a second tap while the
                // call-ship request is in flight; nothing here re-enables it, even if the request
                // fails.
                callShipBtn.isEnabled = false
                callShipBtn.setTextColor(Color.parseColor("#999999"))
                // Set before uploadStatus, because uploadStatus reads this field to build the
                // "type" parameter.
                actionType = PickOrderFragment.ActionType.CALL_SHIP.value
                uploadStatus(it.pickingOrderId)
            }

            //待收货
            isReceiveBtn.setOnClickListener { _ ->
                actionType = PickOrderFragment.ActionType.RECEIVR.value
                // The confirmation dialog calls uploadStatus only on confirm, and it uses the
                // actionType set on the line above.
                showConfirmDialog(it.pickingOrderId)
            }

            //查看物流详情
            viewLogisticsBtn.setOnClickListener { _ ->
                showSubLoading()
                // The loading shown before this call is closed in onComplete or onError. When the
                // cache is empty, the network result is shown in the dialog and also stored in
                // logisticsData.
                getLogisticsList(it.deliveryCode, it.deliveryNumber)
                    .compose(bindToLifecycleWithDestroy())
                    .subscribe(object : Observer<List<LogisticsInfo>>{
                        override fun onSubscribe(d: Disposable) {}
                        override fun onNext(t: List<LogisticsInfo>) {
                            showLogisticsDialog(t, it.deliveryCompany, it.deliveryNumber)
                        }
                        override fun onError(e: Throwable) {
                            showToast(e.localizedMessage)
                            SubLoading.closeDialog(mSubDialog)
                        }
                        override fun onComplete() {
                            SubLoading.closeDialog(mSubDialog)
                        }

                    })
            }

            //联系客服
            contact_customer_service.setOnClickListener {
                showContactDialog()
            }

            // Only the three listed statuses change the views; any other value leaves the status
            // text and button visibility as the layout defines them.
            when (it.pickingStatus) {
                //待发货
                PickOrderActivity.OrderStatus.WAIT_SHIP.value -> {
                    order_status.text = "待发货"
                    callShipBtn.visibility= View.VISIBLE
                }
                //已发货
                PickOrderActivity.OrderStatus.WAIT_RECEIVE.value -> {
                    order_status.text = "待收货"
                    viewLogisticsBtn.visibility= View.GONE
                    isReceiveBtn.visibility= View.VISIBLE
                    logistics_layout.visibility= View.VISIBLE
                    // Calls getLogistics directly, so the network is always queried here and the
                    // cache is filled; later expand or collapse taps are then answered from
                    // logisticsData without a new request.
                    getLogistics(it.deliveryCode, it.deliveryNumber)
                        .compose(bindToLifecycleWithDestroy())
                        .subscribe(object : Observer<List<LogisticsInfo>>{
                            override fun onSubscribe(d: Disposable) {}
                            override fun onNext(t: List<LogisticsInfo>) {
                                setupLogisticsList(t)
                            }
                            override fun onError(e: Throwable) {
                                showToast(e.localizedMessage)
                            }
                            override fun onComplete() {
                            }
                        })
                }
                //已完成
                PickOrderActivity.OrderStatus.ORDER_COMPLETE.value -> {
                    order_status.text = "已完成"
                }
            }

            //展开物流
            show_more_layout.setOnClickListener { _ ->
                getLogisticsList(it.deliveryCode, it.deliveryNumber)
                    .subscribe(object : Observer<List<LogisticsInfo>>{
                        override fun onSubscribe(d: Disposable) {}
                        override fun onNext(t: List<LogisticsInfo>) {
                            // The label text is the toggle state: "展开更多" means collapsed, so the
                            // tap shows the whole list and switches to "收起"; otherwise it shows
                            // only the first entry again.
                            if (show_more_tv.text == "展开更多") {
                                show_more_tv.text = "收起"
                                setupAllLogisticsList(t)
                            } else {
                                show_more_tv.text = "展开更多"
                                setupLogisticsList(t)
                            }
                        }
                        override fun onError(e: Throwable) {
                            showToast(e.localizedMessage)
                        }
                        override fun onComplete() {
                        }
                    })
            }

            // The company name and number are joined with no separator; if deliveryCompany is
            // null, Kotlin string concatenation writes "null" in front of the number.
            it.deliveryNumber?.let { it1 -> logistics_code.text = it.deliveryCompany + it1 }
            it.pickingCode?.let { it1 -> order_code.text = "订单号$it1(寄存)" }
            it.commodityPic?.let { it1 -> Global.displayImage(it1, iv_pic) }
            tv_name.text = it.name
            tv_author.text = it.masterName
            tv_ticket_code.text = "藏品票编码:${it.commodityCode}"
            tv_count.text = "数量:${it.number}"
            tv_code.text = "限量编号:${it.commodityNos}"
            tv_good_price.text = "总寄存费:¥${Global.format(it.storagePrice)}"
            tv_product_count.text = "共1款丨${it.number}张"
            tv_total.text = "合计:${Global.format(it.totalPrice)}"
            tv_contact_name.text = "联系人:${it.receiptName}"
            contact_phone.text = it.receiptPhone
            contact_address.text = "联系地址:${it.address}"
            place_order_time.text = it.createTime
            it.payTime?.let { pay_time.text = it }
            // Shown only when payWay is null; any non-null payWay is replaced below, either by one
            // of the three known codes "1", "2", "3" or by the unknown-method text.
            pay_type.text = "错误数据"
            it.payWay?.let {
                when(it){
                    "1"->pay_type.text = "微信支付"
                    "2"->pay_type.text = "支付宝支付"
                    "3"->pay_type.text = "余额支付"
                    else->pay_type.text = "未知支付方式"
                }
            }
            packing_type.text = it.planName
            it.remark?.let { order_remark.text = it }
            val storagePrice = it.storagePrice
            deposit_fee.text = "¥$storagePrice"
            val planPrice=it.planPrice
            packing_fee.text = "¥$planPrice"
            val totalPrice = it.totalPrice
            is_pay.text = "¥$totalPrice"
            order_receive_type.text
            it.produceName?.let { producer_name.text = it }
        }
        // Done after the entity is read so the list has its manager and adapter even when the
        // entity is null; the data arrives later through the setup methods.
        logistics_list.layoutManager=LinearLayoutManager(this)
        logistics_list.adapter=mLogisticsAdapter
    }

    /**
     * Shows every entry, unlike setupLogisticsList, and hides the container and title when the
     * list is empty. For example, an empty list hides both, while three entries show all three and
     * make both visible.
     */
    fun setupAllLogisticsList(data: List<LogisticsInfo>) {
        mLogisticsData.clear()
        mLogisticsData.addAll(data)
        mLogisticsAdapter.notifyDataSetChanged()
        if(mLogisticsData.isNullOrEmpty()){
            ll_logistics_container.visibility = View.GONE
            tv_logistics_title.visibility = View.GONE
            return
        }
        ll_logistics_container.visibility = View.VISIBLE
        tv_logistics_title.visibility = View.VISIBLE

    }

    /**
     * concat subscribes to the network source only if the local one completes empty, and
     * firstElement takes one list and disposes the rest. So a filled cache answers with no request
     * at all, and an empty one falls through to a single fetch.
     */
    fun getLogisticsList(deliveryCode: String?, deliveryNumber: String?): Observable<List<LogisticsInfo>> {
        return (Observable.concat(
                getLocalLogistics(),
                getLogistics(deliveryCode, deliveryNumber)
        ).firstElement().toObservable()).compose(bindToLifecycleWithDestroy())
    }

    /**
     * Keeps only data[0], the collapsed one-line view. An empty list leaves the adapter empty,
     * with no out-of-range access.
     */
    fun setupLogisticsList(data: List<LogisticsInfo>) {
        mLogisticsData.clear()
        if (!data.isNullOrEmpty())
            mLogisticsData.add(data[0])
        mLogisticsAdapter.notifyDataSetChanged()
    }

    /**
     * Emits the cache instance itself, not a copy, so later appends by getLogistics also reach
     * anyone holding the emitted list.
     */
    private fun getLocalLogistics(): Observable<List<LogisticsInfo>> {
        return when {
            logisticsData.isEmpty() -> Observable.empty<List<LogisticsInfo>>()
            else -> Observable.just<List<LogisticsInfo>>(logisticsData)
        }
    }

    /**
     * The dialog is shown first and then searched for its confirm and cancel views; both buttons
     * dismiss it, and only confirm goes on to upload.
     */
    fun showConfirmDialog(pickingOrderId: Int) {
        val confirmDialog = MidDialog(this, R.layout.dialog_confirm_receive).apply {
            show()
        }
        confirmDialog.findViewById<View>(R.id.confirm).click {
            confirmDialog.dismiss()
            showSubLoading()
            uploadStatus(pickingOrderId)
        }
        confirmDialog.findViewById<View>(R.id.cancel).click {
            confirmDialog.dismiss()
        }
    }

    /**
     * The result closes the loading shown by the caller on both paths. Only a confirmed receipt
     * updates the page in place; after a call-ship success the status text is left as it was.
     */
    fun uploadStatus(pickingOrderId: Int) {
        val params: HttpParams = HttpParams()
        params.put("pickingOrderId", pickingOrderId)
        params.put("type", actionType)
        OkgoNet.getInstance().post("https://api.app.example/app/take/updateTakeDelivery", params, object : HoCallback<PickOrderEntity>() {
            override fun onErrorResponse(err: String) {
                SubLoading.closeDialog(mSubDialog)
                showToast(err)
            }

            override fun handleSuccess(json: String, response: HoBaseResponse<PickOrderEntity>) {
                SubLoading.closeDialog(mSubDialog)
                showToast("成功")
                if (actionType == PickOrderFragment.ActionType.RECEIVR.value)
                {
                    //已完成
                    order_status.text = "已完成"
                    isReceiveBtn.visibility= View.GONE
                }
            }
        })
    }

    /**
     * Turns the callback-style post into an Observable that emits one list and completes, or
     * errors. A null payload becomes an error carrying the server's message.
     */
    private fun getLogistics(deliveryCode: String?,waybillNumber:String?): Observable<List<LogisticsInfo>> {
        return Observable.create(ObservableOnSubscribe<List<LogisticsInfo>> {
            val params = HttpParams()
            params.put("deliveryCode",deliveryCode)
            params.put("waybillNumber", waybillNumber)

            OkgoNet.getInstance().post("https://api.app.example/getOrderDeliverMsg",params, object : HoCallback<Logistics100Info>(){
                override fun handleSuccess(json: String, response: HoBaseResponse<Logistics100Info>) {
                    val responseData: Logistics100Info? = response.data
                    val data: List<LogisticsInfo>? = responseData?.data
                    // The isDisposed checks skip emitting once the subscriber is gone, for example
                    // after firstElement has its value or the lifecycle binding disposes on
                    // destroy.
                    if (!it.isDisposed) {
                        if (data == null) {
                            it.onError(Throwable(responseData?.message))
                        } else {
                            it.onNext(data)
                            it.onComplete()
                        }
                    }
                }

                override fun onErrorResponse(err: String) {
                    if (!it.isDisposed) {
                        it.onError(Throwable(err))
                    }
                }
            })
        }).map {
            logisticsData.addAll(it)
            it
        }
    }

    /**
     * 物流信息dialog
     */
    fun showLogisticsDialog(data: List<LogisticsInfo>, deliveryCompany: String?, waybillNumber: String?) {
        // Replacing the shared list before the dialog takes the adapter means that, after the
        // dialog opens, the inline list also shows every entry until a setup method rewrites it.
        mLogisticsData.clear()
        mLogisticsData.addAll(data)

        val logisticsDialog: Dialog = MidDialog(this, R.layout.dialog_logistics)
        logisticsDialog.show()
        val list: RecyclerView = logisticsDialog.findViewById(R.id.list)
        list.setLayoutManager(LinearLayoutManager(this))
        // Reuses the page's adapter instead of creating a new one, which is why the previous
        // line's list change shows here.
        list.setAdapter(mLogisticsAdapter)
        list.setNestedScrollingEnabled(false)

        logisticsDialog.findViewById<View>(R.id.close).click {
            logisticsDialog.dismiss()
        }
        (logisticsDialog.findViewById<View>(R.id.logistics) as TextView).text= deliveryCompany + waybillNumber;
    }

    //联系电话
    private fun showContactDialog() {
        // The phone TextView is expected to read as a label, a full-width colon, then the number;
        // the number is taken after that colon when a call is placed.
        var customerServiceDialog= BottomDialog(this, R.layout.dialog_contact_service).apply {show()}
        (customerServiceDialog.findViewById<View>(R.id.contact_phone) as TextView).setOnClickListener {
            // ACTION_CALL dials directly and needs the CALL_PHONE runtime permission, so the call
            // runs only after the request grants it; a refusal shows a toast.
            getRxPermissions().request(Manifest.permission.CALL_PHONE)
                    .compose(bindToLifecycleWithDestroy())
                    .subscribe {
                        if (it) {
                            val phone = ((customerServiceDialog.findViewById<View>(R.id.contact_phone)) as TextView).text
                            val intent = Intent()
                            intent.action = Intent.ACTION_CALL
                            // Splits on the full-width colon "：", not ":", and uses the part after
                            // it as the number.
                            val data = Uri.parse("tel:" + phone.split("：")[1])
                            intent.data = data
                            startActivity(intent)
                        } else {
                            showToast("权限拒绝")
                        }
                    }
        }
        (customerServiceDialog.findViewById<View>(R.id.call_layout) as LinearLayout).setOnClickListener {
            CustomerServiceActivity.launch(this)
        }
        customerServiceDialog.findViewById<View>(R.id.cancel).click {
            customerServiceDialog.dismiss()
        }
    }

    /**
     * Called by binds before initData; it is empty, so all view setup happens in setupData once
     * the data arrives.
     */
    private fun initView() {

    }
}
