/*
 * Runs a checkout screen for an order whose items can be partly paid with selectable deduction
 * items. It loads the order summary, a paged list of deduction items, the user's addresses and
 * invoice titles over HTTP, then submits the order and starts the chosen payment. The JSON array
 * passed through launch is both the order summary request body and the source of the commodity ids
 * for the deduction query. User choices sit in mutable fields and in the isSelected flags of
 * mDeductionData, and submit reads them to build the order body. Several views are written by more
 * than one async callback, so the response that arrives last decides what they show.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.coupon.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.enums.PopupPosition
import com.lzy.okgo.model.HttpParams
import com.drabetor.bimuyu.utils.Utils

import io.dcloud.m.cangpinpiao.d3.pcz.cn.R
import io.dcloud.m.cangpinpiao.d3.pcz.cn.adapter.DeductionDialogAdapter
import io.dcloud.m.cangpinpiao.d3.pcz.cn.coupon.model.ConfirmDeductionInfo
import io.dcloud.m.cangpinpiao.d3.pcz.cn.coupon.model.DeductionGoodInfo
import io.dcloud.m.cangpinpiao.d3.pcz.cn.entity.OrderAddressModel
import io.dcloud.m.cangpinpiao.d3.pcz.cn.global.Global
import io.dcloud.m.cangpinpiao.d3.pcz.cn.goods.model.OrderResultInfo
import io.dcloud.m.cangpinpiao.d3.pcz.cn.goods.model.WeChatPayResultModel
import io.dcloud.m.cangpinpiao.d3.pcz.cn.goods.pay.PayUtils
import io.dcloud.m.cangpinpiao.d3.pcz.cn.goods.popup.AddressPopup
import io.dcloud.m.cangpinpiao.d3.pcz.cn.goods.popup.InvoicePopup
import io.dcloud.m.cangpinpiao.d3.pcz.cn.http.CommRequstHandle
import io.dcloud.m.cangpinpiao.d3.pcz.cn.http.HoBaseResponse
import io.dcloud.m.cangpinpiao.d3.pcz.cn.http.HoCallback
import io.dcloud.m.cangpinpiao.d3.pcz.cn.http.OkgoNet
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.WebActivity
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model.InvoiceInfo
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model.ListInfo
import io.dcloud.m.cangpinpiao.d3.pcz.cn.utils.LogUtil
import io.dcloud.m.cangpinpiao.d3.pcz.cn.widget.BottomDialog
import io.dcloud.m.cangpinpiao.d3.pcz.cn.widget.PayTypeDialog

import kotlinx.android.synthetic.main.activity_confrim_deduction_order.*

import m.base.view.activity.BaseActivity
import m.widget.ext.click
import m.widget.loading.SubLoading

import org.jetbrains.anko.sdk27.coroutines.onClick
import org.jetbrains.anko.startActivity
import org.json.JSONArray
import org.json.JSONObject

/**
 * Views come from the synthetic layout bindings, and most request callbacks close the shared
 * mSubDialog loading indicator before they touch the views.
 */
class ConfirmDeductionOrderActivity : BaseActivity() {

    //底部抵用券数据
    private val mDeductionData by lazy { mutableListOf<DeductionGoodInfo>() }

    //抵用券适配器
    private val mDeductionAdapter by lazy {
        // The adapter is built over the same list object as mDeductionData, so clearing or
        // appending to that list changes what the dialog shows once notifyDataSetChanged runs.
        DeductionDialogAdapter(R.layout.item_dialog_deduction, mDeductionData)
    }

    //地址数据
    private val mAddressInfos by lazy { mutableListOf<OrderAddressModel>() }

    //开票信息数据
    private val mInvoiceList by lazy { mutableListOf<InvoiceInfo>() }

    /**
     * Used by refreshPage to inflate one row per ordered commodity.
     */
    private val mInflater by lazy { LayoutInflater.from(this) }

    //抵用券分页页码
    private var page = 1

    //已加载完全部内容
    private var mLoadMoreEnd = false

    //请求失败
    private var mLoadMoreFail = false

    /**
     * Sum of voucherPrice over the items selected when the deduction dialog was last confirmed. It
     * is recomputed from zero on each confirm and feeds only the labels and mTotalMoney.
     */
    private var deductionTotal = 0.0

    /**
     * Sum of storagePrice over the same confirmed selection; it is added to the amount due, not
     * subtracted.
     */
    private var storeFeeTotal = 0.0

    /**
     * Created only in showInvoiceList. Once it exists, onResume refreshes its list through
     * getInvoiceList(false), and onDestroy dismisses it.
     */
    private var mInvoicePopup: InvoicePopup? = null

    //收货地址id
    private var addressId = 0

    //开票Id
    private var invoiceId = 0

    //订单商品
    private var mCommoditis: List<ConfirmDeductionInfo.CommoditiesBean>? = null

    //可选择的最大数量
    private var mOptionalNumber = 0

    //订单总金额
    private var mTotalMoney = 0.0

    //商品金额
    private var mCommodityPrice = 0.0

    /**
     * Commodity ids as strings, parsed from the launch JSON in binds and sent by getDeduction as
     * repeated url parameters. They must be filled before the first getDeduction call.
     */
    private val commodityIds by lazy { mutableListOf<String>() }

    //最多可抵用
    private val mMostDeduction by lazy { mapOf<Int, Double>() }

    //是否选择协议
    private var isCheckProtocol = false

    //支付方式
    private var payType = 1

    //订单编号
    private var mOrderCode = ""

    //是否是首次加载数据
    private var mIsFirstLoad = true

    override fun getLayoutId(): Int = R.layout.activity_confrim_deduction_order

    companion object {
        /**
         * The json argument must be a JSON array of objects that each carry an integer
         * commodityId. binds parses it that way and also posts the unchanged string to the order
         * summary endpoint.
         */
        fun launch(activity: FragmentActivity, json: String) {
            activity.startActivity(Intent(activity, ConfirmDeductionOrderActivity::class.java).putExtra("JSON", json))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binds()
    }

    /**
     * Sets up the toolbar and click handlers and starts the first requests: order summary, first
     * deduction page and default address. The invoice list is fetched by onResume instead.
     */
    private fun binds() {
        top_view.setBackgroundColor(Global.getColor(R.color.colorWhite)!!)
        mImmersionBar.statusBarDarkFont(true, 0.2f).statusBarView(top_view).init()
        toolbar.setTitle("确认精品订单")
        toolbar.setTitleColor(R.color.color_333333)
        toolbar.setColor(Global.getColor(R.color.colorWhite)!!)
        toolbar.setBackArrow(R.mipmap.icon_back_black)
        toolbar.setBackClickListener(this)

        // If the extra is missing, no summary is loaded, commodityIds stays empty, and the
        // deduction query is still sent, without ids.
        val jsonParams = intent.getStringExtra("JSON")

        jsonParams?.run { getData(jsonParams) }

        jsonParams?.run {
            // A non-object element throws ClassCastException, and an object without an integer
            // commodityId throws JSONException; either one propagates out of onCreate.
            val jsonArray = JSONArray(jsonParams)
            for (i in 0 until jsonArray.length()) {
                val any = jsonArray.get(i)
                val commodityId = (any as JSONObject).getInt("commodityId")
                commodityIds.add(commodityId.toString())
            }
        }

        // This first call runs while mIsFirstLoad is true, so its result only decides whether the
        // deduction row is shown. The list itself is filled by the next call, made when the row is
        // clicked.
        getDeduction(page)

        // With no loaded items, the click fetches the current page, and getDeduction opens the
        // dialog when that page is the first. With items already loaded, the dialog opens directly
        // and keeps the current selection.
        rl_deduction.click {
            if (mDeductionData.size == 0) {
                showSubLoading()
                getDeduction(page)
            } else showDeductionDialog()
        }

        // Passing false fills the address card with the first returned address and sets addressId
        // from it, instead of opening the picker.
        getAddress(false)

        fl_address.click { getAddress(true) }

        // The loading indicator shown here is closed in getInvoiceList's callbacks. Because
        // isClick is true, those callbacks also open the invoice popup.
        rl_invoice.click { showSubLoading();getInvoiceList(true) }

        rl_pay_type.click { showPayTypeDialog() }

        tv_submit.onClick { submit() }

        // Only toggles the flag and its icon; submit refuses to send the order until the flag is
        // true.
        iv_protocol_selector.onClick {
            isCheckProtocol = !isCheckProtocol

            if (isCheckProtocol) iv_protocol_selector.setImageResource(R.mipmap.icon_user_check)
            else iv_protocol_selector.setImageResource(R.mipmap.icon_user_norm)
        }

        tv_protocol.onClick { WebActivity.launch(this@ConfirmDeductionOrderActivity, 14) }
    }

    /**
     * The dialog gets the current payType as its preselection, plus mTotalMoney, which reflects
     * the last confirmed deductions. The callback stores the chosen value, which submit sends as
     * payWay and later switches on. Any value other than the three named types is labelled as
     * wallet payment.
     */
    private fun showPayTypeDialog() {
        PayTypeDialog(this, payType, mTotalMoney,
                object : PayTypeDialog.Callback {
                    override fun payWayCallback(payWay: Int) {
                        payType = payWay

                        tv_pay_type.text = when (payType) {
                            PayTypeDialog.PayType.WX_PAY.value -> "微信支付"
                            PayTypeDialog.PayType.ALI_PAY.value -> "支付宝支付"
                            PayTypeDialog.PayType.OFFLINE_PAY.value -> "线下转账"
                            else -> "钱包支付"
                        }
                    }

                }).show()
    }

    /**
     * Checks the protocol flag first and the address second, so only the first missing item is
     * reported. It then posts the order and routes the response to a payment path.
     */
    private fun submit() {
        if (!isCheckProtocol) {

            showToast("请先阅读并同意《星河抵用转让协议》")

            return
        }

        val jsonObject = JSONObject()

        if (addressId == 0) {
            showToast("请选择收货地址")
            return
        }

        jsonObject.put("addressId", addressId)


        // An invoiceId of 0 means no invoice, so the key is left out of the body entirely.
        if (invoiceId != 0) jsonObject.put("invoiceId", invoiceId)

        val jsonArray = JSONArray()

        // If the summary request has not succeeded, mCommoditis is null and the snapshot array is
        // sent empty.
        mCommoditis?.run {
            forEach {
                val itemJsonObject = JSONObject()
                itemJsonObject.put("commodityId", it.commodityId)
                itemJsonObject.put("masterShopId", it.masterShopId)
                itemJsonObject.put("number", it.number)

                val jsonArray1 = JSONArray()

                // Every commodity entry carries the ids of all currently selected deduction items,
                // not a per-commodity subset.
                mDeductionData.forEach { info ->
                    if (info.isSelected) {
                        jsonArray1.put(info.consignDetailId)
                    }
                }

                itemJsonObject.put("consignDetailIds", jsonArray1)

                jsonArray.put(itemJsonObject)
            }
        }

        jsonObject.put("mopointOrderSnapshotl", jsonArray)

        jsonObject.put("remak", edt_remark.text.toString())

        jsonObject.put("payWay", payType)

        LogUtil.e("json ==> $jsonObject")

        showSubLoading()

        OkgoNet.instance.post("https://api.shop.example/app/order/use/saveFirstOrder", jsonObject.toString(),
                object : HoCallback<OrderResultInfo>() {
                    override fun handleSuccess(json: String, response: HoBaseResponse<OrderResultInfo>) {
                        SubLoading.closeDialog(mSubDialog)

                        // A null data object only closes the loading indicator and does nothing
                        // else.
                        response.data?.run {
                            // When ifZero is set, no payment step runs. mOrderCode is stored, and
                            // onWechatPaySuccess is reused only to open the order detail screen.
                            if (ifZero) {
                                //不需要支付 去订单
                                mOrderCode = orderCode
                                onWechatPaySuccess()
                            }
                            else when (payType) {
                                PayTypeDialog.PayType.WX_PAY.value -> wechatPay(orderCode)
                                PayTypeDialog.PayType.ALI_PAY.value -> aliPay(orderCode)
                                // Offline transfer needs no in-app payment, so the detail screen
                                // opens as soon as the order is created.
                                PayTypeDialog.PayType.OFFLINE_PAY.value -> {
                                    startActivity<DeductionOrderDetailActivity>(
                                            "ORDER_CODE" to orderCode)
                                    finish()
                                }
                                else -> {
                                    // The indicator was closed at the top of this callback, so it
                                    // is shown again for the wallet request.
                                    showSubLoading()
                                    walletPay(orderCode)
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
     * Pays the created order from the balance. On success it shows the server message and moves to
     * the detail screen; on error the user stays on this screen.
     */
    private fun walletPay(orderCode: String) {
        val httpParams = HttpParams()
        httpParams.put("orderCategory", 1)
        httpParams.put("orderCode", orderCode)

        OkgoNet.instance.post("https://api.shop.example/app/order/use/pay/balancePayFirstOrder", httpParams,
                object : HoCallback<String>(true) {
                    override fun handleSuccess(json: String, response: HoBaseResponse<String>) {
                        SubLoading.closeDialog(mSubDialog)
                        showToast(response.msg)
                        startActivity<DeductionOrderDetailActivity>(
                                "ORDER_CODE" to orderCode)
                        finish()
                    }

                    override fun onErrorResponse(err: String) {
                        SubLoading.closeDialog(mSubDialog)
                        showToast(err)
                    }
                })
    }

    /**
     * Hands the ALI_PAY flow to CommRequstHandle. On success it opens the detail screen for this
     * orderCode; on failure it only shows the error text.
     */
    private fun aliPay(orderCode: String) {
        showSubLoading()
        CommRequstHandle.aliPayDeduction(orderCode, object : CommRequstHandle.Companion.PayCallback {
            override fun paySuccess(any: Any) {
                SubLoading.closeDialog(mSubDialog)
                startActivity<DeductionOrderDetailActivity>(
                        "ORDER_CODE" to orderCode)
                finish()
            }

            override fun payErr(errtisp: String) {
                SubLoading.closeDialog(mSubDialog)
                showToast(errtisp)
            }
        })
    }

    //微信支付返回处理
    fun onWechatPaySuccess() {
        // Takes no argument, so it reads the order code from mOrderCode. Every caller must set
        // mOrderCode first, as submit and wechatPay do.
        startActivity<DeductionOrderDetailActivity>(
                "ORDER_CODE" to mOrderCode)
        finish()
    }

    private fun wechatPay(orderCode: String) {
        showSubLoading()
        // Stored before the request because onWechatPaySuccess reads the code from this field.
        mOrderCode = orderCode
        CommRequstHandle.wechatPayDeductionOrder(orderCode, object : CommRequstHandle.Companion.PayCallback {
            override fun paySuccess(any: Any) {
                // Kept in Global so that code outside this class can reach this instance, for
                // example to call onWechatPaySuccess. The reference is set on each successful
                // request.
                Global.confirmDeductionOrderActivity = this@ConfirmDeductionOrderActivity
                SubLoading.closeDialog(mSubDialog)
                val model = any as WeChatPayResultModel

                // A result without appid skips the payment SDK call and is treated as an immediate
                // success.
                if (model.appid != null) {
                    payUtils = PayUtils.getInstance(this@ConfirmDeductionOrderActivity)
                    val payResp = payUtils?.weChatPay(model.appid,
                            model.partnerid,
                            model.prepayid,
                            model.packageX,
                            model.noncestr,
                            model.timestamp,
                            model.sign)
                    // Comparing with false leaves a null result unreported; only an explicit false
                    // shows the error toast.
                    if (payResp == false) {
                        //支付失败
                        SubLoading.closeDialog(mSubDialog)
                        showToast("支付错误")
                    }
                } else onWechatPaySuccess()
            }

            override fun payErr(errtisp: String) {
                SubLoading.closeDialog(mSubDialog)
                showToast(errtisp)
            }
        })
    }


    /**
     * Fetches one page of 20 deduction items for commodityIds. On the first load it only toggles
     * the row's visibility. After that, a first page replaces the list and opens the dialog, and a
     * later page is appended. The page parameter shadows the field, so the error handler writes
     * the field through the qualified this.
     */
    private fun getDeduction(page: Int) {
        val params = HttpParams()
        params.putUrlParams("commodityId", commodityIds)
        params.put("pageNum", page)
        params.put("pageSize", 20)
        OkgoNet.instance.post("https://api.shop.example/app/order/use/getMopointCommodity", params,
                object : HoCallback<ListInfo<DeductionGoodInfo>>() {

                    override fun handleSuccess(json: String,
                                               response: HoBaseResponse<ListInfo<DeductionGoodInfo>>) {
                        SubLoading.closeDialog(mSubDialog)
                        val info = response.data!!

                        if (mIsFirstLoad) {
                            mIsFirstLoad = false
                            if (info.list.size == 0) rl_deduction.visibility = View.GONE
                            else rl_deduction.visibility = View.VISIBLE
                        } else {
                            // lastPage from the response is what stops the scroll listener from
                            // requesting further pages.
                            mLoadMoreEnd = info.lastPage

                            // The row click reaches the dialog only through this branch when the
                            // list was empty.
                            if (info.firstPage) {
                                mDeductionData.clear()
                                mDeductionData.addAll(info.list)

                                showDeductionDialog()
                            } else {
                                mDeductionData.addAll(info.list)

                                mDeductionAdapter.notifyDataSetChanged()
                            }
                        }
                    }

                    override fun onErrorResponse(err: String) {
                        SubLoading.closeDialog(mSubDialog)
                        showToast(err)
                        // Example: a failed request for page 3 rolls the field back to 2. The next
                        // idle scroll at the end only clears the flag and shows the failure
                        // footer, and the one after that requests page 3 again. A failed first
                        // page changes nothing, and the next row click retries it.
                        if (page > 1) {
                            this@ConfirmDeductionOrderActivity.page = page - 1
                            mLoadMoreFail = true
                        }
                    }

                })
    }

    /**
     * Assigned in wechatPay and released in onDestroy.
     */
    internal var payUtils: PayUtils? = null

    override fun onDestroy() {
        super.onDestroy()

        payUtils?.onDestroy()

        if (mInvoicePopup?.popupInfo != null) mInvoicePopup?.dismiss()
    }

    /**
     * Replaces mInvoiceList with the server list, treating an absent list as empty. With isClick
     * the popup is opened. Otherwise an existing popup gets the new list and its adapter is
     * refreshed, and if no popup exists yet, nothing else happens.
     */
    private fun getInvoiceList(isClick: Boolean) {
        OkgoNet.instance.post("https://api.shop.example/app/invoiceTitle/list",
                object : HoCallback<List<InvoiceInfo>>() {
                    override fun handleSuccess(json: String, response: HoBaseResponse<List<InvoiceInfo>>) {
                        SubLoading.closeDialog(mSubDialog)
                        val data = response.data.orEmpty()

                        mInvoiceList.clear()
                        mInvoiceList.addAll(data)

                        if (isClick) {
                            showInvoiceList()
                        } else {
                            mInvoicePopup?.invoiceList = mInvoiceList
                            mInvoicePopup?.mInvoiceAdapter?.setNewData(mInvoicePopup?.invoiceList)
                            mInvoicePopup?.mInvoiceAdapter?.notifyDataSetChanged()
                        }
                    }

                    override fun onErrorResponse(err: String) {
                        SubLoading.closeDialog(mSubDialog)
                        showToast(err)
                    }
                })
    }

    override fun onResume() {
        super.onResume()

        // Runs on every resume, including the first. The invoice list and any existing popup are
        // therefore refreshed each time the screen returns to the foreground.
        getInvoiceList(false)
    }

    /**
     * Builds a new popup on every open. The callback reads the shared InvoicePopup.selectMap. A
     * null or empty map resets to no invoice; otherwise the last entry iterated sets invoiceId and
     * the label.
     */
    private fun showInvoiceList() {
        mInvoicePopup = InvoicePopup(rl_invoice.context, mInvoiceList,
                object : InvoicePopup.Call {
                    override fun call() {
                        val map = InvoicePopup.selectMap
                        if (map == null || map.isEmpty()) {
                            invoiceId = 0
                            tv_invoice_type.text = "不开发票（默认）"
                            return
                        }

                        map.forEach { (id, type) ->
                            invoiceId = id
                            tv_invoice_type.text = type
                        }
                    }
                })

        XPopup.Builder(applicationContext)
                .popupPosition(PopupPosition.Bottom)
                .hasStatusBarShadow(true)
                .asCustom(mInvoicePopup)
                .show()
    }

    /**
     * The raw launch JSON is the request body. Errors are ignored, which leaves the summary views
     * unset and mCommoditis null.
     */
    private fun getData(jsonParams: String) {
        OkgoNet.instance.post("https://api.shop.example/app/order/use/queryFirstOrder", jsonParams,
                object : HoCallback<ConfirmDeductionInfo>(false) {
                    override fun handleSuccess(json: String, response: HoBaseResponse<ConfirmDeductionInfo>) {
                        refreshPage(response.data!!)
                    }

                    override fun onErrorResponse(err: String) {

                    }

                })
    }

    @SuppressLint("SetTextI18n")
    private fun refreshPage(confirmDeductionInfo: ConfirmDeductionInfo?) {
        // The first getDeduction response also writes this visibility, so the row's final state
        // depends on which of the two responses arrives last.
        if (intent.getBooleanExtra("IS_ON_SALE", false)) rl_deduction.visibility = View.GONE
        else rl_deduction.visibility = View.VISIBLE

        confirmDeductionInfo?.run {
            date_value.text = cycleDate
            mOptionalNumber = optionalNumber
            // mTotalMoney starts at the plain commodity price and changes only when deductions are
            // confirmed in the dialog.
            mTotalMoney = commodityPrice

            tv_total_money.typeface = Global.sFontType
            tv_total_money.text = Utils.doubleFromat(commodityPrice)

            tv_price.text = "\u00A5" + Utils.doubleFromat(commodityPrice)
            mCommodityPrice = commodityPrice

            // Clearing first stops rows from doubling if the summary is applied again.
            ll_good_container.removeAllViews()

            mCommoditis = commodities

            commodities.forEach {
                // Inflated with attachToRoot false and then added, so the row gets layout params
                // for the container without being attached twice.
                val view = mInflater.inflate(R.layout.item_deduction_order_detail_good,
                        ll_good_container, false)
                ll_good_container.addView(view)
                val mIvGood = view.findViewById<View>(R.id.iv_good) as ImageView
                it.commodityPic?.run { Global.displayImage(this, mIvGood) }//显示商品图片

                val mTvGoodName = view.findViewById<View>(R.id.tv_good_name) as TextView//商品名字
                mTvGoodName.text = it.commodityName

                val mTvGoodPrice = view.findViewById<View>(R.id.tv_price) as TextView
                mTvGoodPrice.text = "单价：\u00A5" + Utils.doubleFromat(it.sellPrice)

                val mTvGoodNum = view.findViewById<View>(R.id.tv_good_num) as TextView
                mTvGoodNum.text = "数量：${it.number}"

                // Written once per commodity, so the label ends up showing the last commodity's
                // shop name.
                tv_master_store.text = it.shopName
            }
        }
    }

    /**
     * Reloads the address list. With isShow it opens the picker. Otherwise it shows the first
     * address as the default, or the empty state when the list is empty, and in that empty case
     * addressId keeps its previous value.
     */
    private fun getAddress(isShow: Boolean) {
        OkgoNet.instance.post("https://api.shop.example/app/infraAddress/list",
                object : HoCallback<List<OrderAddressModel>>() {

                    override fun handleSuccess(json: String, response: HoBaseResponse<List<OrderAddressModel>>) {
                        SubLoading.closeDialog(mSubDialog)
                        val data = response.data!!
                        mAddressInfos.clear()
                        mAddressInfos.addAll(data)

                        if (isShow) showAddressDialog()
                        else {
                            if (mAddressInfos.size == 0) {
                                ll_no_address.visibility = View.VISIBLE
                                rl_address.visibility = View.GONE
                            } else {
                                val addressModel = mAddressInfos[0]
                                addressId = addressModel.addressId

                                ll_no_address.visibility = View.GONE
                                rl_address.visibility = View.VISIBLE

                                tv_contact.text = "联系人：${addressModel.linkman}"

                                val phone = addressModel.phone

                                // An 11-character phone is grouped, and a shorter one is shown
                                // unformatted. For example, "12345678901" becomes "123 4567 8901". A phone
                                // picked from the popup is shown unformatted.
                                val phoneContent = if (phone.length < 11) phone else
                                        "${phone.subSequence(0, 3)} ${phone.subSequence(3, 7)} ${phone.subSequence(
                                                7, 11)}"

                                tv_phone.text = phoneContent

                                val address = "联系地址：${addressModel.province}${addressModel.city}${addressModel.district}${addressModel.address}"

                                tv_address.text = address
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
     * The picker's callback reads AddressPopup.selectMap, and the last entry iterated sets
     * addressId and the card. The card is made visible even when the map is empty.
     */
    private fun showAddressDialog() {
        XPopup.Builder(applicationContext)
                .popupPosition(PopupPosition.Bottom)
                .hasStatusBarShadow(true)
                .asCustom(AddressPopup(fl_address.context, mAddressInfos, object : AddressPopup.Call {
                    override fun call() {
                        val selectMapResult = AddressPopup.selectMap

                        selectMapResult.forEach { (id, address) ->
                            addressId = id

                            tv_contact.text = "收货人：${address.linkman}"

                            tv_phone.text = address.phone

                            val totalAddress = address.province + address.city + address.district + address.address

                            tv_address.text = "收货地址：$totalAddress"
                        }

                        ll_no_address.visibility = View.GONE
                        rl_address.visibility = View.VISIBLE
                    }
                })).show()
    }

    /**
     * Opens a new bottom dialog on the shared adapter and registers its item, load-more and button
     * handlers again each time. confirmed records the selection at opening so Cancel can undo the
     * changes made inside this dialog.
     */
    private fun showDeductionDialog() {
        val dialog = BottomDialog(this, R.layout.dialog_deduction_select)
        val confirmed = mDeductionData.filter { it.isSelected }
        dialog.show()
        val view = dialog.findViewById<View>(R.id.rv_deduction) as RecyclerView
        view.layoutManager = LinearLayoutManager(this)
        view.adapter = mDeductionAdapter
        // An item can always be deselected. Selecting one requires that the count stays within
        // mOptionalNumber and that the voucherPrice total stays within the clicked item's
        // voucherSum. Example: with mOptionalNumber 2, one item of 30 selected and voucherSum 50,
        // clicking an item of 25 gives a total of 55 and is refused.
        mDeductionAdapter.setOnItemClickListener { adapter, _, position ->
            val info = adapter.getItem(position) as DeductionGoodInfo

            if (info.isSelected) info.isSelected = false
            else {
                var size = 0
                // This local total shadows the field of the same name and counts only the items
                // already selected, not the clicked one.
                var deductionTotal = 0.0
                val data = adapter.data as List<DeductionGoodInfo>

                data.forEach {
                    if (it.isSelected) {
                        deductionTotal += it.voucherPrice
                        size++
                    }
                }

                if (size + 1 > mOptionalNumber || deductionTotal + info.voucherPrice > info.voucherSum) {
                    showToast("抵用额度已满，不可选中更多")
                    return@setOnItemClickListener
                }
                info.isSelected = true
            }

            adapter.notifyDataSetChanged()
        }

        dialog.findViewById<View>(R.id.tv_cancel).click {
            // The identity comparison restores exactly the items selected when the dialog opened.
            // Items loaded later are not in the snapshot, so they end up deselected.
            mDeductionData.forEach { info -> info.isSelected = confirmed.any { it === info } }
            mDeductionAdapter.notifyDataSetChanged()
            dialog.dismiss()
        }

        dialog.findViewById<View>(R.id.tv_confirm).click {
            dialog.dismiss()

            // Example: commodity price 200, confirmed deductions 30 + 25 = 55 and storage fees 5
            // give 200 - 55 + 5 = 150. That value becomes mTotalMoney, which is displayed and
            // passed to the pay type dialog.
            deductionTotal = 0.0
            storeFeeTotal = 0.0
            mDeductionData.forEach {
                if (it.isSelected) {
                    deductionTotal += it.voucherPrice
                    storeFeeTotal += it.storagePrice
                }
            }

            tv_deduction_money.text = "已抵用：\u00A5${Utils.doubleFromat(deductionTotal)}"
            tv_minus.text = "- \u00A5 ${Utils.doubleFromat(deductionTotal)}"
            tv_deduction_store.text = "\u00A5 ${Utils.doubleFromat(storeFeeTotal)}"
            val totalMoney = mCommodityPrice - deductionTotal + storeFeeTotal
            mTotalMoney = totalMoney
            tv_total_money.text = Utils.doubleFromat(totalMoney)
        }

        // This listener fetches nothing; it only switches the adapter to its end or failure
        // footer. Pages are requested by the scroll listener below.
        mDeductionAdapter.setOnLoadMoreListener(object : BaseQuickAdapter.RequestLoadMoreListener {
            override fun onLoadMoreRequested() {
                if (!mLoadMoreFail) {
                    if (mLoadMoreEnd) mDeductionAdapter.loadMoreEnd()
                } else {
                    mLoadMoreFail = false
                    mDeductionAdapter.loadMoreFail()
                }
            }

        }, view)

        // When scrolling stops with the last adapter item visible, it requests the next page
        // unless the end was reached. After a failure, the first such stop only clears the flag
        // and shows the failure footer, without sending a request.
        view.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    val layoutManager = recyclerView.layoutManager

                    if (layoutManager is LinearLayoutManager) {
                        val lastPosition =
                                layoutManager.findLastVisibleItemPosition()//得到RecyclerView最后一个可见视图的位置
                        val itemCount = mDeductionAdapter.itemCount//得到RecyclerView的ItemView个数

                        if (lastPosition == itemCount - 1) {
                            if (!mLoadMoreFail) {
                                if (!mLoadMoreEnd) {
                                    page++
                                    getDeduction(page)
                                } else mDeductionAdapter.loadMoreEnd()
                            } else {
                                mLoadMoreFail = false
                                mDeductionAdapter.loadMoreFail()
                            }
                        }
                    }
                }
            }

        })
    }
}
