/*
 * Collects an order for one item or a cart of items, prices it on the server, submits it and then
 * drives payment. The launch helpers put either one QueryFirstOrderParame under "Q" or a cart list
 * plus a JSON string into the Intent, and binds reads these and wires the submit button. Every
 * onResume refetches addresses, pack plans, invoice titles and a daily cost. When the address
 * request ends, queryFirstOrder posts the pricing query; its first success also builds the price
 * array used for the coupon count and the coupon dialog. On submit the click handler checks the
 * choices, builds the save JSON with coupon ids and payWay, and saveFirstOrder either finishes at
 * once or passes the order code to pay, which branches on payType.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.goods.order

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import com.lzy.okgo.model.HttpParams
import com.drabetor.bimuyu.utils.Utils
import io.dcloud.m.cangpinpiao.d3.pcz.cn.R
import io.dcloud.m.cangpinpiao.d3.pcz.cn.coupon.fragment.CouponDialogFragment
import io.dcloud.m.cangpinpiao.d3.pcz.cn.entity.OrderAddressModel
import io.dcloud.m.cangpinpiao.d3.pcz.cn.entity.PickPlanModel
import io.dcloud.m.cangpinpiao.d3.pcz.cn.entity.QueryFirstOderModel
import io.dcloud.m.cangpinpiao.d3.pcz.cn.global.Global
import io.dcloud.m.cangpinpiao.d3.pcz.cn.goods.model.AGoodsDetailsModel
import io.dcloud.m.cangpinpiao.d3.pcz.cn.goods.model.CouponNumInfo
import io.dcloud.m.cangpinpiao.d3.pcz.cn.goods.model.OrderResultInfo
import io.dcloud.m.cangpinpiao.d3.pcz.cn.goods.model.WeChatPayResultModel
import io.dcloud.m.cangpinpiao.d3.pcz.cn.goods.model.parame.QFOParame
import io.dcloud.m.cangpinpiao.d3.pcz.cn.goods.model.parame.QueryFirstOrderParame
import io.dcloud.m.cangpinpiao.d3.pcz.cn.goods.model.parame.SaveFirstOrderParame
import io.dcloud.m.cangpinpiao.d3.pcz.cn.goods.pay.PayResultModel
import io.dcloud.m.cangpinpiao.d3.pcz.cn.goods.pay.PayUtils
import io.dcloud.m.cangpinpiao.d3.pcz.cn.goods.popup.AddressPopup
import io.dcloud.m.cangpinpiao.d3.pcz.cn.goods.popup.PackPopup
import io.dcloud.m.cangpinpiao.d3.pcz.cn.goods.popup.PayTypePopup
import io.dcloud.m.cangpinpiao.d3.pcz.cn.goods.vb.CreateOrderViewBinder
import io.dcloud.m.cangpinpiao.d3.pcz.cn.http.CommRequstHandle
import io.dcloud.m.cangpinpiao.d3.pcz.cn.http.HoBaseResponse
import io.dcloud.m.cangpinpiao.d3.pcz.cn.http.HoCallback
import io.dcloud.m.cangpinpiao.d3.pcz.cn.http.OkgoNet
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model.CouponInfo
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model.InvoiceInfo
import io.dcloud.m.cangpinpiao.d3.pcz.cn.utils.GsonUtils
import io.dcloud.m.cangpinpiao.d3.pcz.cn.utils.HawkUtils
import io.dcloud.m.cangpinpiao.d3.pcz.cn.utils.LifecycleCoroutineScope
import io.dcloud.m.cangpinpiao.d3.pcz.cn.utils.LogUtil
import io.dcloud.m.cangpinpiao.d3.pcz.cn.widget.CouponDialog
import io.dcloud.m.cangpinpiao.d3.pcz.cn.widget.PayTypeDialog
import kotlinx.android.synthetic.main.activity_create_order.*
import m.base.view.activity.BaseActivity
import m.widget.ext.click
import m.widget.loading.SubLoading
import me.drakeet.multitype.MultiTypeAdapter
import org.json.JSONArray
import org.json.JSONObject

/**
 * The public vars addressId, planId, takeType, note, invoiceId, agreement_one and payType are read
 * only when submit is clicked or pricing is queried, so whatever they hold at that moment is what
 * gets sent.
 */
class CreateOrderActivity : BaseActivity() {

    override fun getLayoutId(): Int = R.layout.activity_create_order

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Ties the status-bar colouring to the top_view placeholder so the toolbar content sits
        // below the status bar.
        mImmersionBar
            .statusBarDarkFont(true, 0.2f)
            .statusBarView(top_view)
            .init()
        toolbar.setTitle("确认藏品票订单")
        toolbar.setTitleColor("#333333")
        toolbar.setBackClickListener(this)
        toolbar.setColor(Color.WHITE)
        // Runs in onCreate, which Android calls before onResume, so createOrderViewBinder exists
        // before the onResume requests dereference it with !!.
        this.binds()
    }

    /**
     * Closed in onDestroy together with the other per-screen state.
     */
    private val coroutineScope = LifecycleCoroutineScope()
    /**
     * One instance is reused for every submit click. orderCommodityList is rebuilt on each click,
     * while planId, invoiceId and remak are assigned only when their conditions hold.
     */
    val saveParame = SaveFirstOrderParame()
    var queryParame: QueryFirstOrderParame? = null
    var cartorderItemsJson: String? = ""
    // 支付方式
    var payType = 1
    // 提取方式，-1 为未选择
    var takeType = -1

    /**
     * Holds a single AGoodsDetailsModel(1, 1), so the list shows one row, drawn by
     * CreateOrderViewBinder, which reads the binder's address, plan and invoice fields.
     */
    private val items = mutableListOf<AGoodsDetailsModel>()
    private var adapter: MultiTypeAdapter = MultiTypeAdapter()
    var createOrderViewBinder: CreateOrderViewBinder? = null

    // 是否勾选协议
    var agreement_one = false

    /**
     * Server total before coupons; the label shows mTotalPrice minus mCouponTotal.
     */
    var mTotalPrice = 0.00

    // 可用优惠券数量
    private var mUsableNum = 0

    // 失效优惠券数量
    private var mDisabledNum = 0

    // 优惠券总额
    private var mCouponTotal = 0.00

    /**
     * Ids of the coupons chosen in the coupon dialog, sent as "couponIds" on submit.
     */
    private val mCouponIdList by lazy { mutableListOf<Int>() }

    /**
     * A value of -1 means nothing is chosen yet. getAddress replaces it with the first address,
     * and queryFirstOrder sends it only when it is positive.
     */
    var addressId: Int = -1
    var planId: Int = -1
    var note: String = ""
    /**
     * Sent with the order only when it is greater than 0.
     */
    var invoiceId: Int = -1
    var payUtils: PayUtils? = null

    /**
     * When this list is not empty it takes precedence over queryParame, both in the submit payload
     * and in the pricing query.
     */
    private var cartorderList: MutableList<QueryFirstOrderParame>? = ArrayList()

    /**
     * Built on the first showCouponDialog call and captures whatever priceJsonArray and mPriceList
     * hold at that moment; those are set by the first successful pricing response.
     */
    private val mFragmentList by lazy {
        mutableListOf(
            CouponDialogFragment(priceJsonArray, mPriceList, 0),
            CouponDialogFragment(priceJsonArray, mPriceList, 1)
        )
    }
    private var couponDialog: CouponDialog? = null

    private fun binds() {

        // Each launch helper sets only its own extras, so either queryParame or cartorderList is
        // null here depending on how the screen was opened.
        queryParame = intent.getParcelableExtra("Q")
        cartorderItemsJson = intent.getStringExtra("cartorderItemsJson")

        cartorderList = intent.getParcelableArrayListExtra("cartorderList")

        items.add(AGoodsDetailsModel(1, 1))
        adapter.items = items
        createOrderViewBinder = CreateOrderViewBinder(this)
        adapter.register(AGoodsDetailsModel::class.java, createOrderViewBinder!!)
        mOrderRv.adapter = adapter

        // The checks run in order, and the first one that fails shows its toast and aborts the
        // submit.
        sub_order_tv.click {
            if (takeType == -1) {
                Toast.makeText(this, "请选择提取方式", Toast.LENGTH_SHORT).show()
                return@click
            }
            // For takeType 2 the agreement box must be ticked, and if a personal record is cached
            // it must be attested; when no record is cached, this check passes.
            if (takeType == 2) {
                if (!agreement_one) {
                    Toast.makeText(this, "请勾选协议", Toast.LENGTH_SHORT).show()
                    return@click
                }
                val personal = HawkUtils.getPersonal()
                if (personal != null && !personal.isAttestation) {
                    Toast.makeText(this, "请先在个人主页完成实名认证操作", Toast.LENGTH_SHORT).show()
                    return@click
                }
            }
            // Only takeType 1 needs a packing plan; planId is normally preset from the first plan
            // by getPackPlanList.
            if (takeType == 1 && planId == -1) {
                Toast.makeText(this, "请选择包装方式", Toast.LENGTH_SHORT).show()
                return@click
            }
            if (addressId == -1) {
                Toast.makeText(this, "请添加收货地址", Toast.LENGTH_SHORT).show()
                return@click
            }
            // Each commodity inherits its parent's produceUseId, since a single-item order has one
            // parent.
            queryParame?.let {
                if (!it.orderCommodity.isNullOrEmpty()) {
                    saveParame.orderCommodityList = arrayListOf()
                    it.orderCommodity.forEach { itemBean ->
                        val item = SaveFirstOrderParame.OrderCommodity()
                        item.commodityId = itemBean.commodityId
                        item.details = itemBean.detailIds
                        item.produceUseId = it.produceUseId
                        saveParame.orderCommodityList.add(item)
                    }
                }
            }

            // When a cart list is present, it replaces any list built from queryParame above instead of
            // adding to it.
            if (!cartorderList.isNullOrEmpty()) {
                saveParame.orderCommodityList = mutableListOf()
                cartorderList?.forEach { parame->
                    parame.orderCommodity.forEach {
                        val item = SaveFirstOrderParame.OrderCommodity()
                        item.produceUseId = parame.produceUseId
                        item.commodityId = it.commodityId
                        item.details = it.detailIds
                        saveParame.orderCommodityList.add(item)
                    }
                }
            }

            saveParame.addressId = addressId
            saveParame.takeType = takeType
            // planId is attached only for takeType 1, but once set on the reused saveParame it
            // stays there.
            if (saveParame.takeType == 1) {
                saveParame.planId = planId
            }
            if (invoiceId > 0) {
                saveParame.invoiceId = invoiceId
            }
            if (note.isNotEmpty()) {
                saveParame.remak = note
            }

            // The Gson output is reopened as a JSONObject so couponIds and payWay can be appended;
            // put replaces any key with the same name. With ids 3 and 7 and payType 1 the payload
            // gains "couponIds":[3,7] and "payWay":1.
            val json = GsonUtils.toJson(saveParame)
            val jsonObject = JSONObject(json)
            val mCouponIdListJson = JSONArray(mCouponIdList)
            jsonObject.put("couponIds", mCouponIdListJson)
            jsonObject.put("payWay", payType)

            val orderJson = jsonObject.toString()
            LogUtil.i("save_json", orderJson)

            saveFirstOrder(orderJson)
        }
    }

    /**
     * 下单
     */
    private fun saveFirstOrder(orderJson: String) {
        // This loading dialog is closed in both callbacks; a wallet payment opens it again in pay.
        showSubLoading()

        OkgoNet.instance.post(
            "https://api.app.example/app/order/saveFirstOrder",
            orderJson,
            object : HoCallback<OrderResultInfo>() {
                override fun handleSuccess(json: String, response: HoBaseResponse<OrderResultInfo>) {
                    Toast.makeText(this@CreateOrderActivity, "下单成功", Toast.LENGTH_SHORT).show()
                    SubLoading.closeDialog(mSubDialog)
                    val data = response.data
                    if (data != null) {
                        // ifZero leads straight to the success path without calling any payment
                        // channel. When data is null, only the toast and the closed loading dialog
                        // remain.
                        if (data.ifZero) {
                            payOrderSuccessful()
                        } else {
                            pay(data.orderCode)
                        }
                    }
                }

                override fun onErrorResponse(err: String) {
                    SubLoading.closeDialog(mSubDialog)
                    Toast.makeText(this@CreateOrderActivity, err, Toast.LENGTH_SHORT).show()
                }
            })
    }

    /**
     * Runs on every resume, so the lists are fetched again whenever the screen returns to the
     * foreground.
     */
    override fun onResume() {
        super.onResume()
        getAddress()
        getPackPlanList()
        getInvoiceList()
        getDepositPrice()
    }

    // 获取发票信息
    fun getInvoiceList() {
        OkgoNet.instance.post(
            "https://api.app.example/app/invoiceTitle/list",
            object : HoCallback<List<InvoiceInfo>>() {
                override fun handleSuccess(
                    json: String,
                    response: HoBaseResponse<List<InvoiceInfo>>
                ) {
                    // Cast to a mutable list because the binder field takes a MutableList. Empty
                    // or null results leave the previous list in place.
                    val data = response.data as MutableList<InvoiceInfo>?
                    if (!data.isNullOrEmpty()) {
                        createOrderViewBinder!!.invoiceList = data
                        adapter.notifyDataSetChanged()
                    }
                }

                override fun onErrorResponse(err: String) {
                }
            })
    }

    // 获取地址
    fun getAddress() {
        val url = "https://api.app.example/app/infraAddress/list"
        OkgoNet.instance.post(
            url,
            object : HoCallback<List<OrderAddressModel>>() {

                override fun handleSuccess(
                    json: String,
                    response: HoBaseResponse<List<OrderAddressModel>>
                ) {
                    val data = response.data as MutableList<OrderAddressModel>?
                    if (!data.isNullOrEmpty()) {
                        createOrderViewBinder!!.mAddressInfos = data
                        // The first address is taken only when nothing has been chosen, so a
                        // selection survives later refetches.
                        if (addressId == -1) {
                            addressId = createOrderViewBinder!!.mAddressInfos[0].addressId
                        }
                        adapter.notifyDataSetChanged()
                    }
                }

                // Pricing waits until the address request has ended, so the default addressId set
                // above is included in the query.
                override fun onFinish() {
                    super.onFinish()
                    queryFirstOrder()
                }

                override fun onErrorResponse(err: String) {
                }
            })
    }

    /**
     * 获取打包方式
     */
    private fun getPackPlanList() {

        // Counts all detail ids across every commodity. For example, commodities with 2 and 3
        // detailIds give number 5, which is sent only when positive.
        var number = 0
        val params = HttpParams()

        // 可能为多个商品下单
        try {
            if (cartorderList.isNullOrEmpty()) {
                val itemBeans = queryParame?.orderCommodity
                itemBeans?.forEach {
                    number += it?.detailIds!!.size
                }
            } else {
                cartorderList?.forEach { parame->
                    val itemBeans = parame.orderCommodity
                    itemBeans.forEach {
                        number += it?.detailIds!!.size
                    }
                }
            }
        }catch (e:Exception) {
        }

        if (number > 0) {
            params.put("number", number)
        }

        // Requests one page of up to 100 plans.
        params.put("pageNum", 1)
        params.put("pageSize", 100)
        OkgoNet.instance.get(
            "https://api.app.example/packPlanList",
            params,
            object : HoCallback<PickPlanModel>() {
                override fun handleSuccess(json: String, response: HoBaseResponse<PickPlanModel>) {
                    val data = response.data
                    val list = data?.list
                    if (!list.isNullOrEmpty()) {
                        createOrderViewBinder!!.mPickPlanModelX =
                            response.data!!.list as MutableList<PickPlanModel.X>
                        // Each successful load resets planId and planName to the first plan and
                        // records its name in PackPopup.selectMap under that id, replacing any
                        // earlier choice.
                        planId = createOrderViewBinder!!.mPickPlanModelX[0].planId
                        createOrderViewBinder!!.planName =
                            createOrderViewBinder!!.mPickPlanModelX[0].planName
                        PackPopup.selectMap[planId] = createOrderViewBinder!!.mPickPlanModelX[0].planName
                        adapter.notifyDataSetChanged()
                    }
                }

                override fun onErrorResponse(err: String) {
                    // Failures show a toast here, unlike the silent invoice and address handlers.
                    Toast.makeText(this@CreateOrderActivity, errtisp, Toast.LENGTH_SHORT).show()
                }
            })
    }

    // 计算总额
    fun queryFirstOrder() {
        val params = HttpParams()

        val parame = QFOParame()

        // The single-item path produces exactly one OrderItemsJsonBean.
        queryParame?.let {

            val itemBeans: MutableList<QFOParame.OrderItemsJsonBean> = mutableListOf()
            parame.orderItemsJson = itemBeans
            val supRoot = QFOParame.OrderItemsJsonBean()
            itemBeans.add(supRoot)
            supRoot.produceUseId = it.produceUseId

            if (!it.orderCommodity.isNullOrEmpty()) {
                val list: MutableList<QFOParame.OrderItemsJsonBean.OrderCommodityBean> =
                    mutableListOf()
                supRoot.orderCommodity = list
                it.orderCommodity?.forEach { itemBean ->
                    val item = QFOParame.OrderItemsJsonBean.OrderCommodityBean()
                    item.commodityId = itemBean.commodityId
                    item.detailIds = itemBean.detailIds
                    list.add(item)
                }
            }
        }

        // The cart path replaces orderItemsJson with one bean per cart entry, so the cart wins
        // when both sources are present.
        if (!cartorderList.isNullOrEmpty()) {
            val itemBeans: MutableList<QFOParame.OrderItemsJsonBean> = mutableListOf()
            parame.orderItemsJson = itemBeans
            cartorderList?.forEach { parame->
                val supRoot = QFOParame.OrderItemsJsonBean()
                itemBeans.add(supRoot)
                supRoot.produceUseId = parame.produceUseId
                if (!parame.orderCommodity.isNullOrEmpty()) {
                    val list: MutableList<QFOParame.OrderItemsJsonBean.OrderCommodityBean> = mutableListOf()
                    supRoot.orderCommodity = list
                    parame.orderCommodity?.forEach { itemBean ->
                        val item = QFOParame.OrderItemsJsonBean.OrderCommodityBean()
                        item.commodityId = itemBean.commodityId
                        item.detailIds = itemBean.detailIds
                        list.add(item)
                    }
                }
            }
        }

        // The -1 defaults are left out of the query; only positive ids and types are sent.
        if (addressId > 0) {
            parame.addressId = addressId
        }

        if (takeType > 0) {
            parame.takeType = takeType
        }

        // 打包
        if (takeType == 1) {
            if (planId > 0) {
                parame.planId = planId
            }
        }

        val queryJson = GsonUtils.toJson(parame)
        queryFirstOrderInterface(queryJson)
    }

    fun queryFirstOrderInterface(p: String) {

        OkgoNet.instance.post(
            "https://api.app.example/app/order/queryFirstOrder",
            p,
            object : HoCallback<QueryFirstOderModel>() {
                override fun handleSuccess(
                    json: String,
                    response: HoBaseResponse<QueryFirstOderModel>
                ) {
                    val data = response.data
                    if (data != null) {
                        mTotalPrice = data.totalPrice
                        // A total of 120.0 with 20.0 of coupons shows Utils.doubleFromat(100.0).
                        val doubleFromat = mTotalPrice - mCouponTotal
                        sum_price_tv.text = "${Utils.doubleFromat(doubleFromat)}"
                        mQueryFirstOderModel = data
                        adapter.notifyDataSetChanged()

                        // Only the first successful response builds the price data and requests
                        // coupon counts; later price refreshes keep them as they are. Items priced
                        // 50.0×1, 50.0×2 and 30.0×1 give the array [50.0,50.0,30.0] and the map
                        // {50.0:3, 30.0:1}.
                        if (priceJsonArray == null) {
                            priceJsonArray = JSONArray()
                            mPriceList = mutableMapOf()
                            mQueryFirstOderModel?.commodityList?.forEach {
                                priceJsonArray?.put(it.price)
                                if (mPriceList!!.containsKey(it.price)) {
                                    mPriceList!![it.price] = mPriceList!![it.price]!! + it.number
                                } else {
                                    mPriceList?.put(it.price, it.number)
                                }
                            }
                            getCouponNum(priceJsonArray!!)
                        }
                    }
                }

                override fun onErrorResponse(err: String) {
                    Global.showToast(err)
                }

            })
    }

    private fun pay(orderCode: String) {
        // The three payType checks are independent. A value matching none of them does nothing
        // after the loading dialog has already been closed by saveFirstOrder.
        if (payType == PayTypeDialog.PayType.WX_PAY.value) {
            CommRequstHandle.wechatPayFirstOrder(orderCode, object : CommRequstHandle.Companion.PayCallback {
                override fun paySuccess(any: Any) {
                    SubLoading.closeDialog(mSubDialog)
                    // 调起拉起微信支付
                    val model = any as WeChatPayResultModel
                    // A response without appid is treated as already paid, and WeChat is not
                    // opened.
                    if (model.appid != null) {
                        payUtils = PayUtils.getInstance(this@CreateOrderActivity)
                        payUtils?.weChatPay(
                            model.appid,
                            model.partnerid,
                            model.prepayid,
                            model.packageX,
                            model.noncestr,
                            model.timestamp,
                            model.sign
                        )
                    } else {
                        payOrderSuccessful()
                    }
                }

                override fun payErr(errtisp: String) {
                    SubLoading.closeDialog(mSubDialog)
                    Toast.makeText(this@CreateOrderActivity, errtisp, Toast.LENGTH_SHORT).show()
                }

            })
        }

        if (payType == PayTypeDialog.PayType.ALI_PAY.value) {
            CommRequstHandle.aliPayFirstOrder(orderCode, object : CommRequstHandle.Companion.PayCallback {
                override fun paySuccess(any: Any) {
                    SubLoading.closeDialog(mSubDialog)
                    val model = any as PayResultModel
                    // A response without body is likewise treated as paid without calling payV2.
                    if (model.body != null) {
                        payUtils = PayUtils.getInstance(this@CreateOrderActivity)
                        payUtils?.payV2(model.body, object : PayUtils.OnAliPayResultListener {
                            override fun onPaySucceed(resultStatus: String, resultInfo: String) {
                                SubLoading.closeDialog(mSubDialog)
                                payOrderSuccessful()
                            }

                            override fun onPayFailed(resultStatus: String, resultInfo: String) {
                                SubLoading.closeDialog(mSubDialog)
                                payOrderFailure()
                            }
                        })
                    } else {
                        payOrderSuccessful()
                    }
                }

                override fun payErr(errtisp: String) {
                    SubLoading.closeDialog(mSubDialog)
                    Toast.makeText(this@CreateOrderActivity, errtisp, Toast.LENGTH_SHORT).show()
                }

            })
        }

        // Wallet payment shows the loading dialog again because saveFirstOrder's success handler
        // closed it.
        if (payType == PayTypeDialog.PayType.WALLET_PAY.value) {
            showSubLoading()
            walletPay(orderCode)
        }
    }

    /**
     * 余额支付
     */
    private fun walletPay(orderCode: String) {
        val params = HttpParams()
        // orderCategory is always 1 from this screen.
        params.put("orderCategory", 1)
        params.put("orderCode", orderCode)
        OkgoNet.instance.post(
            "https://api.app.example/app/order/pay/balancePayFirstOrder",
            params,
            object : HoCallback<String>(true) {
                override fun handleSuccess(json: String, response: HoBaseResponse<String>) {
                    SubLoading.closeDialog(mSubDialog)
                    payOrderSuccessful()
                }

                override fun onErrorResponse(err: String) {
                    SubLoading.closeDialog(mSubDialog)
                    payOrderFailure()
                }

            })
    }


    /**
     * Both outcomes close the screen after the toast.
     */
    fun payOrderSuccessful() {
        Toast.makeText(this, "支付成功", Toast.LENGTH_SHORT).show()
        finish()
    }

    fun payOrderFailure() {
        Toast.makeText(this, "支付失败", Toast.LENGTH_SHORT).show()
        finish()
    }

    private fun getDepositPrice() {
        OkgoNet.instance.post(
            "https://api.app.example/app/storageStoreCostSetting/getTodayCost",
            object : HoCallback<String>(true) {
                override fun handleSuccess(json: String, response: HoBaseResponse<String>) {
                    // Parses the raw response body itself and reads data.cost. The value is stored
                    // on the binder without refreshing the adapter, so it shows on the next
                    // notify.
                    val jsonObject = JSONObject(json)
                    val optJSONObject = jsonObject.optJSONObject("data")
                    val cost = optJSONObject.optDouble("cost")
                    createOrderViewBinder?.let {
                        it.mDepositFee = cost
                    }
                }

                override fun onErrorResponse(err: String) {
                }

            })
    }

    // 下单商品价格，用于查询优惠券
    private var priceJsonArray: JSONArray? = null
    private var mPriceList: MutableMap<Double, Int>? = null
    var mQueryFirstOderModel: QueryFirstOderModel? = null
    /**
     * Posts the raw price array and keeps only the usable and disabled counts, which
     * showCouponDialog passes to CouponDialog.
     */
    private fun getCouponNum(jsonArray: JSONArray) {
        OkgoNet.instance.post(
            "https://api.app.example/app/appCoupon/orderCouponNum",
            jsonArray.toString(),
            object : HoCallback<CouponNumInfo>() {
                override fun handleSuccess(
                    json: String,
                    response: HoBaseResponse<CouponNumInfo>
                ) {
                    val data = response.data
                    if (data != null) {
                        mUsableNum = data.usableNum
                        mDisabledNum = data.disabledNum
                    }
                }

                override fun onErrorResponse(err: String) {

                }

            })
    }

    fun showCouponDialog() {
        // A new dialog is created on every call, while the two fragments are reused from
        // mFragmentList.
        couponDialog = CouponDialog(mUsableNum, mDisabledNum, mFragmentList)
        couponDialog?.show(supportFragmentManager, "")
        couponDialog?.setCallback(object : CouponDialog.Callback {
            override fun callback(selectedCoupon: List<CouponInfo>) {
                // The total is rebuilt from the full current selection rather than added to.
                // Coupons worth "10" and "5.5" give mCouponTotal 15.5, and both of their ids are
                // stored.
                mCouponIdList.clear()

                mCouponTotal = 0.0
                selectedCoupon.forEach {
                    val parseDouble = it.couponAmount.toDouble()
                    mCouponTotal += parseDouble

                    mCouponIdList.add(it.id)
                }
                createOrderViewBinder?.let {
                    it.mCouponValue = mCouponTotal
                }
                adapter.notifyDataSetChanged()
                val doubleFromat = mTotalPrice - mCouponTotal
                sum_price_tv.text = "${Utils.doubleFromat(doubleFromat)}"
            }
        })
    }

    /**
     * PayTypePopup.PAY_TAG and the two selectMap fields outlive this activity, so they are reset
     * here before the next order screen opens.
     */
    override fun onDestroy() {
        coroutineScope.close()
        PayTypePopup.PAY_TAG = 1
        AddressPopup.selectMap.clear()
        PackPopup.selectMap.clear()
        payUtils?.onDestroy()
        couponDialog?.dismiss()
        super.onDestroy()
    }

    companion object {

        /**
         * Single-item entry point; the parameter travels as a Parcelable under "Q".
         */
        fun launch(activity: FragmentActivity, parame: QueryFirstOrderParame) {
            val intent = Intent(activity, CreateOrderActivity::class.java)
            intent.putExtra("Q", parame)
            activity.startActivity(intent)
        }

        /**
         * Cart entry point; the list goes under "cartorderList" and takes precedence over "Q"
         * throughout the screen.
         */
        fun launch(
            activity: FragmentActivity, cartorderItemsJson: String,
            mutableList: ArrayList<QueryFirstOrderParame>
        ) {
            val intent = Intent(activity, CreateOrderActivity::class.java)
            intent.putExtra("cartorderItemsJson", cartorderItemsJson)
            intent.putParcelableArrayListExtra("cartorderList", mutableList)
            activity.startActivity(intent)
        }
    }

}
