/*
 * Runs the pick-up checkout screen for a stored item. It reads the selected MyDepositInfo from the
 * launching intent, fills in the item details, then loads the default shipping address, the
 * packing plans and the fees that follow from them. Packing plans are cached in mPickPlanModelX,
 * while planId, addressInfo and payType hold the user's current choices; the pay button turns
 * those choices into takeDelivery request parameters. payIn routes the order through an RxJava
 * chain chosen by payType, and on success the screen returns PAY_SUCCESS to its caller and closes.
 * An address picked in AddressActivity comes back through onActivityResult and replaces the one
 * loaded earlier.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.enums.PopupPosition
import com.lzy.okgo.model.HttpParams
import io.dcloud.m.cangpinpiao.d3.pcz.cn.R
import io.dcloud.m.cangpinpiao.d3.pcz.cn.entity.PickPlanModel
import io.dcloud.m.cangpinpiao.d3.pcz.cn.global.Global
import io.dcloud.m.cangpinpiao.d3.pcz.cn.goods.popup.PackPopup
import io.dcloud.m.cangpinpiao.d3.pcz.cn.goods.popup.PayTypePopup
import io.dcloud.m.cangpinpiao.d3.pcz.cn.http.HoBaseResponse
import io.dcloud.m.cangpinpiao.d3.pcz.cn.http.HoCallback
import io.dcloud.m.cangpinpiao.d3.pcz.cn.http.OkgoNet
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model.AddressInfo
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model.MyDepositInfo
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model.PackingAndDepositFeeInfo
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model.PayResult
import io.dcloud.m.cangpinpiao.d3.pcz.cn.utils.AllPayUtils
import io.dcloud.m.cangpinpiao.d3.pcz.cn.utils.AndroidBug5497Workaround
import io.dcloud.m.cangpinpiao.d3.pcz.cn.widget.MyToolBar
import io.dcloud.m.cangpinpiao.d3.pcz.cn.widget.PayTypeDialog
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import m.base.view.activity.BaseActivity
import m.widget.ext.click
import m.widget.loading.SubLoading
import org.jetbrains.anko.internals.AnkoInternals

class MyDepositPickUpActivity : BaseActivity() {

    private var addressInfo: AddressInfo?=null
    /**
     * Item being picked up, taken from the "selectProduct" extra. The packing, fee and order
     * requests all build their ids from its selectCodeData.
     */
    internal var myDepositInfo: MyDepositInfo? = null
    /**
     * Paging values for the packing-plan request. With pageSize 100, only the first page of up to
     * 100 plans is ever asked for.
     */
    private val pageNum = 1
    private val pageSize = 100
    /**
     * Current payment method code, a PayTypeDialog.PayType value. It starts as WX_PAY and is
     * changed only by the pay dialog callback.
     */
    internal var payType = PayTypeDialog.PayType.WX_PAY.value
    private var consignDetailId = -1
    /**
     * Chosen packing plan id. The value -1 means no plan, and the pay button refuses to submit
     * while it stays -1.
     */
    var planId = -1
    /**
     * Packing plans kept from the first load, so the packing dialog can open without another
     * request.
     */
    var mPickPlanModelX: MutableList<PickPlanModel.X> = ArrayList()
    /**
     * Request code used when opening AddressActivity for a result.
     */
    private val TO_ADDRESS = 8
    override fun getLayoutId(): Int = R.layout.activity_my_deposit_pick_up

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AndroidBug5497Workaround.assistActivity(this)
        binds()
    }

    private fun binds() {

        scrollViewSetup()

        mImmersionBar
            .statusBarDarkFont(false, 0.2f)
            .statusBarView(findViewById<View>(R.id.top_view))
            .init()
        findViewById<MyToolBar>(R.id.toolbar).setTitle("提货")
        findViewById<MyToolBar>(R.id.toolbar).setBackClickListener(this)
        // A missing extra gives null here, which skips all item display and every load below.
        var info: MyDepositInfo? = intent.getParcelableExtra<Parcelable>("selectProduct") as MyDepositInfo?
        myDepositInfo = info
        if (myDepositInfo != null) {
            if (info!!.commodityPic != null) {
                Global.displayImage(info!!.commodityPic!!, findViewById<View>(R.id.iv_pic) as ImageView)
            }
            (findViewById<View>(R.id.tv_name) as TextView).setText(info!!.name)
            findViewById<TextView>(R.id.tv_produce_name).setText(info.masterName)
            findViewById<TextView>(R.id.tv_code_value).setText(info.commodityCode)
            findViewById<TextView>(R.id.tv_count_value).setText(info.selectCodeData.size.toString())

            // Builds a comma-separated list of the selected commodityNo values; for example,
            // numbers 12 and 15 become "12,15". The blank check means no comma goes before the
            // first number.
            var label = ""
            val b = StringBuilder()

                for ((i, commodityNumberInfo) in (info!!.selectCodeData ?: listOf()).withIndex()!!) {

                    if (label.isBlank()) {
                        b.append("")
                    }else{
                        b.append(",")

                    }
                    b.append(commodityNumberInfo.commodityNo)
                    label=b.toString()
                }

            findViewById<TextView>(R.id.tv_limit_code).setText(label)

            findViewById<TextView>(R.id.texture_tv_value).setText(info.texture)
            findViewById<TextView>(R.id.size_tv_value).setText(info.size)
            // Packing is loaded before fees because its callback sets planId, which the fee
            // request then sends. The address request runs on its own.
            getPacking()
            getAddress()
        }
        // The empty-address prompt and the filled address block both open AddressActivity with
        // FROM_GET. The picked address returns through onActivityResult.
        findViewById<TextView>(R.id.choose_address_tv).setOnClickListener {
            AnkoInternals.internalStartActivityForResult(this, AddressActivity::class.java, TO_ADDRESS, arrayOf("FROM_GET" to true))
        }
        findViewById<RelativeLayout>(R.id.tv_contact_group).setOnClickListener {
            AnkoInternals.internalStartActivityForResult(this, AddressActivity::class.java, TO_ADDRESS, arrayOf("FROM_GET" to true))
        }

        findViewById<RelativeLayout>(R.id.pay_group).setOnClickListener { showPayDialog() }
        // Cached plans are used when present. concatWith subscribes to the network source only if
        // the cache source completes empty, and firstElement stops after the first list. A network
        // failure becomes an empty list, which showPackingDialog answers with a toast instead of
        // opening.
        findViewById<RelativeLayout>(R.id.packing_group).setOnClickListener {
            getLocalData()
                .concatWith(getNetworkPacking(myDepositInfo?.selectCodeData?.size)
                    .onErrorReturn({ mutableListOf() })
                )
                .firstElement()
                .toObservable()
                .compose(bindToLifecycleWithDestroy())
                .subscribe(object : Observer<List<PickPlanModel.X>> {
                    override fun onSubscribe(d: Disposable) {

                    }

                    override fun onNext(list: List<PickPlanModel.X>) {
                        showPackingDialog(list)
                    }

                    override fun onError(e: Throwable) {
                        showToast("发送错误，重试")
                    }

                    override fun onComplete() {

                    }
                })
        }
        val tv_pay = findViewById<TextView>(R.id.tv_pay)
        tv_pay.click {

            // Checks run in this order: address, then item data, then packing plan. Each failed
            // check shows a toast and stops the click.
            if (addressInfo == null) {

                showToast("请选择收货地址")

                return@click
            }

            if (myDepositInfo == null) {

                showToast("当前藏品数据错误，请重试")

                return@click
            }
            val orderId = myDepositInfo?.consignOrderId
            val edtText = findViewById<EditText>(R.id.order_remark_edt)
            val s = edtText.text.toString()

            if (planId == -1) {

                showToast("包装方式错误")

                return@click
            }

            // Request body for takeDelivery. payIn may later overwrite payWay for wallet payments.
            val params = HttpParams()

            params.put("addressId", addressInfo?.addressId!!)
            params.put("orderId", orderId!!)
            params.put("payWay", payType)
            params.put("remark", s)
            params.put("planId", planId)


            // put with false appends instead of replacing, so each selected consignDetailId is
            // sent under the same snapshotlDetailIds key.
            for (info in myDepositInfo?.selectCodeData!!) {
                params.put("snapshotlDetailIds", info.consignDetailId, false)
            }

            payIn(params)

        }
    }

    /**
     * Loads the user's address list and picks a default from it. The prompt is hidden and the
     * contact block shown only when an enabled address exists.
     */
    private fun getAddress() {
        OkgoNet.getInstance().post("https://api.app.example/app/infraAddress/list", object : HoCallback<List<AddressInfo>>() {
            override fun handleSuccess(json: String, response: HoBaseResponse<List<AddressInfo>>) {
                SubLoading.closeDialog(mSubDialog)
                val list= response.data as MutableList<AddressInfo>
                if(!list.isEmpty()){
                    // Later enabled entries overwrite earlier ones, so when several are enabled
                    // the last one in the list is used.
                    for ((i,info) in list!!.withIndex()!!) {
                        if (info.isEnable == true) {
                            addressInfo = list[i]

                        }
                    }
                    if(addressInfo!=null){
                        findViewById<TextView>(R.id.choose_address_tv).visibility = View.GONE
                        findViewById<RelativeLayout>(R.id.tv_contact_group).visibility = View.VISIBLE
                        if(addressInfo?.linkman!=null){
                            findViewById<TextView>(R.id.tv_contact).text = "收货人:"+addressInfo?.linkman
                        }
                        if(addressInfo?.phone!=null){
                            findViewById<TextView>(R.id.tv_contact_phone).text = addressInfo?.phone
                        }
                        if(addressInfo?.address!=null){
                            // The address line is province, city, district and street joined with
                            // no separator.
                            findViewById<TextView>(R.id.tv_contact_address).text = "收货地址:"+addressInfo?.province+addressInfo?.city+addressInfo?.district+addressInfo?.address
                        }
                    }



                }
            }

            override fun onErrorResponse(err: String) {
                SubLoading.closeDialog(mSubDialog)
                showToast(err)
            }
        })
    }

    /**
     * Wraps the takeDelivery call in an Observable. A non-null data object is emitted once and
     * then completes; null data or an error response becomes onError. The isDisposed checks drop
     * any result that arrives after the subscriber has gone.
     */
    fun getOrder(params: HttpParams): Observable<PayResult> {

        return Observable.create<PayResult> { emitter ->

            OkgoNet.getInstance().post("https://api.app.example/app/consigns/takeDelivery", params, object : HoCallback<PayResult>() {
                override fun handleSuccess(json: String, response: HoBaseResponse<PayResult>) {

                    if (!emitter.isDisposed) {

                        if (response.data == null) {
                            emitter.onError(Throwable("支付失败"))
                        } else {
                            emitter.onNext(response.data!!)
                            emitter.onComplete()
                        }
                    }

                }

                override fun onErrorResponse(err: String) {

                    if (!emitter.isDisposed) {
                        emitter.onError(Throwable(err))
                    }

                }
            })

        }
    }

    /**
     * Sends the same takeDelivery request as getOrder, but builds the callback with true and reads
     * the raw dataStr instead of the parsed data. It fails when dataStr is null or blank; the
     * string it emits is what the ALI_PAY branch passes on.
     */
    fun getAliOrder(params: HttpParams): Observable<String> {

        return Observable.create<String> { emitter ->

            OkgoNet.getInstance().post("https://api.app.example/app/consigns/takeDelivery", params, object : HoCallback<PayResult>(true) {
                override fun handleSuccess(json: String, response: HoBaseResponse<PayResult>) {

                    if (!emitter.isDisposed) {

                        val dataStr = response.dataStr

                        if (dataStr == null || dataStr.isBlank()) {
                            emitter.onError(Throwable("支付失败"))
                        } else {
                            emitter.onNext(dataStr)
                            emitter.onComplete()
                        }
                    }

                }

                override fun onErrorResponse(err: String) {

                    if (!emitter.isDisposed) {
                        emitter.onError(Throwable(err))
                    }

                }
            })

        }
    }

    /**
     * Picks the order-and-payment chain from payType, and each branch ends in a String. Any
     * emitted string counts as success in onNext.
     */
    private fun payIn(code: HttpParams) {

        Observable.just(code)
            .flatMap({
                if (payType == PayTypeDialog.PayType.WX_PAY.value) {
                    getOrder(it)
                        .flatMap { payResult ->

                            AllPayUtils.payForWx(payResult, this)
                        }

                } else if (payType == PayTypeDialog.PayType.WALLET_PAY.value) {
                    // Wallet payments replace the payWay set by the click handler with 3 before
                    // the order is placed.
                    it.put("payWay", 3)
                    getOrder(it)
                        .map {
                            "支付成功"
                        }

                } else if (payType == PayTypeDialog.PayType.ALI_PAY.value) {

                    getAliOrder(it)
                        .flatMap { s ->

                            AllPayUtils.payForAli(PayResult(s, true, null, null, null, null, null, null, null), this)
                        }

                } else if (payType == PayTypeDialog.PayType.OFFLINE_PAY.value) {

                    // OFFLINE_PAY and any unknown value fail at once, and onError shows their
                    // message as a toast.
                    Observable.error(Throwable("不支持这个支付"))

                } else {

                    Observable.error(Throwable("不支持这个支付"))
                }
            })
            .compose(bindToLifecycleWithDestroy())
            .subscribe(object : Observer<String> {
                override fun onSubscribe(d: Disposable) {
                    // The loading dialog opens on subscribe and is closed in both onNext and
                    // onError.
                    showSubLoading()

                }

                override fun onNext(s: String) {
                    SubLoading.closeDialog(mSubDialog)
                    // The caller receives PAY_SUCCESS as the result code before this screen
                    // finishes.
                    setResult(PAY_SUCCESS)
                    Global.showToast("支付成功")
                    finish()
                }

                override fun onError(e: Throwable) {
                    SubLoading.closeDialog(mSubDialog)
                    Global.showToast(e.localizedMessage)

                }

                override fun onComplete() {
                }
            })
    }

    /**
     * 支付失败
     */
    private fun payOrderFailure() {
        Toast.makeText(this, "支付失败", Toast.LENGTH_SHORT).show()
    }

    /**
     * 支付成功
     */
    private fun payOrderSuccessful() {
        // Gives the same result code and close as the onNext path of payIn.
        Toast.makeText(this, "支付成功", Toast.LENGTH_SHORT).show()
        setResult(PAY_SUCCESS)
        finish()
    }

    /**
     * Initial packing load. It caches the plans, preselects the first plan and shows its name,
     * then asks for fees.
     */
    private fun getPacking() {

        getNetworkPacking(myDepositInfo?.selectCodeData?.size)
            .compose(bindToLifecycleWithDestroy())
            .subscribe(object : Observer<List<PickPlanModel.X>> {
                override fun onSubscribe(d: Disposable) {

                }
                override fun onNext(list: List<PickPlanModel.X>) {

                    // This appends rather than replaces. getPacking is called only from binds, so
                    // the cache holds just this first load.
                    mPickPlanModelX.addAll(list)

                    if (!list.isEmpty()) {
                        planId = list[0].planId
                        findViewById<TextView>(R.id.packing_tv).text = list[0].planName
                    }
                    // Fees are requested only after planId is set, so the prices match the plan
                    // shown.
                    getPackingAndDepositFee()

                }

                override fun onError(e: Throwable) {
                    showToast(e.localizedMessage)
                    // Resetting planId makes the pay button block until a plan is picked from the
                    // dialog.
                    planId = -1
                    findViewById<TextView>(R.id.packing_tv).text = "包装获取错误"
                }

                override fun onComplete() {

                }
            })

    }

    /**
     * Emits the cached plans, or completes empty so that a following concatWith source runs.
     */
    internal fun getLocalData(): Observable<List<PickPlanModel.X>> {

        return if (mPickPlanModelX.isNotEmpty()) {

            Observable.just(mPickPlanModelX)
        } else {

            Observable.empty()
        }
    }

    private fun scrollViewSetup() {
        val s = findViewById<ScrollView>(R.id.scroll_view)
        if (s != null) {
            // FOCUS_BEFORE_DESCENDANTS, together with focus on touch, lets the scroll view itself
            // take focus ahead of child fields when touched.
            s.descendantFocusability = ViewGroup.FOCUS_BEFORE_DESCENDANTS
        }
        if (s != null) {
            s.isFocusable = true
        }
        if (s != null) {
            s.isFocusableInTouchMode = true
        }
        if (s != null) {
            // The listener returns false, so the touch is not consumed and scrolling still works
            // after focus moves.
            s.setOnTouchListener({ v, event ->
                v.requestFocusFromTouch()
                false
            })
        }
    }

    /**
     * Requests packing plans for size items, sending 0 when size is null. A missing or empty list
     * is reported as an error, not as an empty emission.
     */
    internal fun getNetworkPacking(size: Int?): Observable<List<PickPlanModel.X>> {

        return Observable.create<List<PickPlanModel.X>> { emitter ->

            val params = HttpParams()

            params.put("number", size ?: 0)
            params.put("pageNum", pageNum)
            params.put("pageSize", pageSize)

            OkgoNet.getInstance().post("https://api.app.example/packPlanList", params, object : HoCallback<PickPlanModel>() {
                override fun handleSuccess(json: String, response: HoBaseResponse<PickPlanModel>) {

                    if (!emitter.isDisposed) {

                        val list = if (response.data == null) null else response.data!!.list
                        if (list == null || list.isEmpty()) {
                            emitter.onError(Throwable("包装获取错误"))
                        } else {
                            // Emits a mutable copy of the server list.
                            emitter.onNext(list.toMutableList())
                            emitter.onComplete()
                        }
                    }

                }

                override fun onErrorResponse(err: String) {

                    if (!emitter.isDisposed) {
                        emitter.onError(Throwable(err))
                    }

                }
            })
        }
    }

    /**
     * Opens the bottom packing popup. When the user confirms, the popup's shared selectMap is read
     * and fees are requested again.
     */
    internal fun showPackingDialog(list: List<PickPlanModel.X>) {
        if (list.isEmpty()) {
            showToast("获取包装失败")
            return
        }
        XPopup.Builder(applicationContext)
            .popupPosition(PopupPosition.Bottom)
            .hasStatusBarShadow(true)
            .asCustom(
                PackPopup(this, list, object : PackPopup.Call {
                    override fun call() {
                        // Each entry overwrites planId and the label, so with more than one entry
                        // the last one iterated wins.
                        for ((key, value) in PackPopup.selectMap.entries) {
                            planId = key
                            findViewById<TextView>(R.id.packing_tv).text = value
                        }
                        getPackingAndDepositFee()
                    }
                }))
            .show()
    }

    /**
     * Asks for packing, storage and total prices for the selected codes and the current planId. It
     * sends the request even when planId is -1.
     */
    private fun getPackingAndDepositFee() {

        val params = HttpParams()
        if (myDepositInfo?.selectCodeData == null || myDepositInfo?.selectCodeData!!.isEmpty()) {
            showToast("号码id错误")
            return
        }
        for (info in myDepositInfo?.selectCodeData!!) {
            // Adds one consignDetailId key per selected code; false keeps the earlier values.
            params.put("consignDetailId", info.consignDetailId, false)
        }
        params.put("planId", planId)
        OkgoNet.getInstance().post("https://api.app.example/app/consigns/getTakeOrderPrice", params, object : HoCallback<PackingAndDepositFeeInfo>() {
            override fun handleSuccess(json: String, response: HoBaseResponse<PackingAndDepositFeeInfo>) {
                response.data?.let {
                    if (it.totalPlanPrice != null) {
                        // Prices are shown as ¥ followed by Global.format output. showPayDialog
                        // later parses the total label set here.
                        findViewById<TextView>(R.id.packaging_fee).text = "¥" + Global.format(it.totalPlanPrice!!.toDouble())
                    }

                    if (it.storagePrice != null) {
                        findViewById<TextView>(R.id.deposit_fee).text = "¥" + Global.format(it.storagePrice!!.toDouble())
                    }
                    if (it.totalPrice != null) {
                        findViewById<TextView>(R.id.tv_count1).text = "¥" + Global.format(it.totalPrice!!.toDouble())
                    }
                }


            }

            // On failure, every price label is reset to ¥0.00 so no stale amount stays on screen.
            override fun onErrorResponse(err: String) {

                Toast.makeText(this@MyDepositPickUpActivity, HoCallback.errtisp, Toast.LENGTH_SHORT).show()

                findViewById<TextView>(R.id.packaging_fee).text = "¥0.00"

                findViewById<TextView>(R.id.deposit_fee).text = "¥0.00"

                findViewById<TextView>(R.id.tv_count1).text = "¥0.00"

            }

        })
    }

    /**
     * Reads the amount back from the total label. For example, "¥12.50" becomes "12.50" and then
     * 12.5; a blank label becomes 0.0.
     */
    private fun showPayDialog() {
        val tv_count1 = findViewById<TextView>(R.id.tv_count1)
        var moneyText = tv_count1.text

        if (moneyText == null || moneyText.isBlank()) {
            moneyText = "0.0"
        } else {
            moneyText = moneyText.toString().replace("¥", "")
        }

        val money = moneyText.toDouble()
        PayTypeDialog(this@MyDepositPickUpActivity, payType, money, object : PayTypeDialog.Callback {
            override fun payWayCallback(payWay: Int) {

                // Stores the chosen method for payIn. The OFFLINE_PAY branch leaves the pay label
                // unchanged.
                payType = payWay

                if (payType == PayTypeDialog.PayType.WX_PAY.value) {
                    findViewById<TextView>(R.id.pay_tv).text = "微信支付"

                } else if (payType == PayTypeDialog.PayType.WALLET_PAY.value) {
                    findViewById<TextView>(R.id.pay_tv).text = "钱包支付"

                } else if (payType == PayTypeDialog.PayType.OFFLINE_PAY.value) {

                } else if (payType == PayTypeDialog.PayType.ALI_PAY.value) {
                    findViewById<TextView>(R.id.pay_tv).text = "支付宝支付"

                }
            }
        })
            .show()
    }

    public override fun onDestroy() {
        // Sets the shared PayTypePopup.PAY_TAG back to 1 before teardown. AllPayUtils.onDestroy
        // runs after super.onDestroy.
        PayTypePopup.PAY_TAG=1
        super.onDestroy()
        AllPayUtils.onDestroy()
    }

    companion object {

        /**
         * Result code set on the way out after a successful payment.
         */
        const val PAY_SUCCESS = 998
        fun launch(activity: FragmentActivity) {

            val intent = Intent(activity, MyDepositPickUpActivity::class.java)

            // Both launch variants use request code 1. The one without a product passes no
            // "selectProduct" extra, so the screen skips all loading.
            activity.startActivityForResult(intent, 1)
        }

        fun launch(activity: FragmentActivity, selectProduct: MyDepositInfo?) {

            val intent = Intent(activity, MyDepositPickUpActivity::class.java)

            intent.putExtra("selectProduct", selectProduct)

            activity.startActivityForResult(intent, 1)
        }
    }


    /**
     * Reads any RESULT_OK result that has data as an address pick, because the request code is not
     * checked. The labels here use contact wording, unlike the ones in getAddress.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

            if (resultCode == Activity.RESULT_OK && data != null) {

            addressInfo = data.getParcelableExtra<Parcelable>("INFO") as AddressInfo
            if(addressInfo!=null){
                findViewById<TextView>(R.id.choose_address_tv).visibility = View.GONE
                findViewById<RelativeLayout>(R.id.tv_contact_group).visibility = View.VISIBLE
                if(addressInfo?.linkman!=null){
                    findViewById<TextView>(R.id.tv_contact).text = "联系人:"+addressInfo?.linkman
                }
                if(addressInfo?.phone!=null){
                    findViewById<TextView>(R.id.tv_contact_phone).text = addressInfo?.phone
                }
                if(addressInfo?.address!=null){
                    findViewById<TextView>(R.id.tv_contact_address).text = "联系地址:"+addressInfo?.province+addressInfo?.city+addressInfo?.district+addressInfo?.address
                }
            }

        }
    }

}
