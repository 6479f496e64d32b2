/*
 * Shows a pending large-customer order, loaded by the orderId in the intent, and lets the user
 * pick a handover mode, address, packing plan, invoice, coupons and payment method before
 * submitting and paying. binds wires the views and starts the address, packing-plan and detail
 * requests. Their responses fill shared fields (addressId, mPlanId, invoiceId, payMoney,
 * mOPayMoney) that queryPrice, the coupon dialog and submitOrder then read. queryPrice fetches a
 * new server total whenever the mode, address or plan changes, and the selected coupons are
 * subtracted from that total. After submission the flow branches by payType into a payment call, a
 * wallet request or an offline voucher upload. Selections made in the popups come back through
 * static selectMap maps on the popup classes.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.activity

import android.graphics.Color
import android.os.Bundle
import android.text.Html
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.enums.PopupPosition
import com.lzy.okgo.model.HttpParams
import com.drabetor.bimuyu.utils.Utils

import io.dcloud.m.cangpinpiao.d3.pcz.cn.R
import io.dcloud.m.cangpinpiao.d3.pcz.cn.adapter.BigOrderGoodAdapter
import io.dcloud.m.cangpinpiao.d3.pcz.cn.adapter.GoodDialogAdapter
import io.dcloud.m.cangpinpiao.d3.pcz.cn.coupon.fragment.CouponDialogFragment
import io.dcloud.m.cangpinpiao.d3.pcz.cn.entity.OrderAddressModel
import io.dcloud.m.cangpinpiao.d3.pcz.cn.entity.PickPlanModel
import io.dcloud.m.cangpinpiao.d3.pcz.cn.entity.QueryFirstOderModel
import io.dcloud.m.cangpinpiao.d3.pcz.cn.global.Global
import io.dcloud.m.cangpinpiao.d3.pcz.cn.goods.model.CouponNumInfo
import io.dcloud.m.cangpinpiao.d3.pcz.cn.goods.model.OrderResultInfo
import io.dcloud.m.cangpinpiao.d3.pcz.cn.goods.model.WeChatPayResultModel
import io.dcloud.m.cangpinpiao.d3.pcz.cn.goods.pay.PayUtils
import io.dcloud.m.cangpinpiao.d3.pcz.cn.goods.popup.AddressPopup
import io.dcloud.m.cangpinpiao.d3.pcz.cn.goods.popup.InvoicePopup
import io.dcloud.m.cangpinpiao.d3.pcz.cn.goods.popup.PackPopup
import io.dcloud.m.cangpinpiao.d3.pcz.cn.http.CommRequstHandle
import io.dcloud.m.cangpinpiao.d3.pcz.cn.http.HoBaseResponse
import io.dcloud.m.cangpinpiao.d3.pcz.cn.http.HoCallback
import io.dcloud.m.cangpinpiao.d3.pcz.cn.http.OkgoNet
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.WebActivity
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model.CouponInfo
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model.InvoiceInfo
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model.OrderDetailInfo
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model.OrderDetailInfo.OrderCommodityBean
import io.dcloud.m.cangpinpiao.d3.pcz.cn.utils.HawkUtils
import io.dcloud.m.cangpinpiao.d3.pcz.cn.utils.UploadUtils
import io.dcloud.m.cangpinpiao.d3.pcz.cn.widget.BottomDialog
import io.dcloud.m.cangpinpiao.d3.pcz.cn.widget.CouponDialog
import io.dcloud.m.cangpinpiao.d3.pcz.cn.widget.MidDialog
import io.dcloud.m.cangpinpiao.d3.pcz.cn.widget.PayTypeDialog

import kotlinx.android.synthetic.main.activity_big_order_detail.*

import m.base.view.activity.BaseActivity
import m.widget.ext.click
import m.widget.ext.clickSpan
import m.widget.loading.SubLoading

import org.jetbrains.anko.sdk27.coroutines.onClick
import org.jetbrains.anko.startActivity
import org.json.JSONArray
import org.json.JSONObject

class BigOrderDetailActivity : BaseActivity() {
    /**
     * Items shown in the four-column grid; cleared and refilled on each detail response.
     */
    private val mGoodData: MutableList<OrderCommodityBean> by lazy { mutableListOf<OrderCommodityBean>() }
    private val mGoodAdapter: BigOrderGoodAdapter by lazy { BigOrderGoodAdapter(R.layout.item_big_order_good, mGoodData) }
    private val mAddressInfos: MutableList<OrderAddressModel> by lazy { mutableListOf<OrderAddressModel>() }
    /**
     * Selected address id. 0 means none: the pay button refuses it, and queryPrice and submitOrder
     * leave it out.
     */
    private var addressId: Int = 0
    private val mInvoiceList: MutableList<InvoiceInfo> by lazy { mutableListOf<InvoiceInfo>() }
    var mInvoicePopup: InvoicePopup? = null
    /**
     * Item count from the order detail; when positive it is sent as "number" to the packing-plan
     * request. It is still 0 on the first plan request from binds, because that call runs before
     * getDetail is even issued.
     */
    var packnumber=0
    /**
     * 0 means no invoice and is left out of submitOrder; seeded from the order detail, then
     * replaced by the invoice popup.
     */
    private var invoiceId: Int = 0
    private val mPickPlanModelX: MutableList<PickPlanModel.X> by lazy { mutableListOf<PickPlanModel.X>() }
    /**
     * Packing plan id; 0 is left out of the price and submit requests.
     */
    private var mPlanId: Int = 0
    var orderId: Int = 0
    /**
     * Handover mode: 0 until one is chosen, 1 after tv_express, 2 after tv_deposit; sent as
     * takeType.
     */
    private var mGiveType: Int = 0
    private var mIsCheck: Boolean = false
    /**
     * Compared with PayTypeDialog.PayType values; the pay button rejects 0.
     */
    private var payType = 1
    private val mGoodDialogData: MutableList<OrderCommodityBean> by lazy { mutableListOf<OrderCommodityBean>() }
    private val mGoodDialogAdapter: GoodDialogAdapter by lazy { GoodDialogAdapter(R.layout.item_first_order_good, mGoodDialogData) }
    var orderCode: String? = null
    /**
     * Built once in refreshPage from item sell prices; used as the coupon-count request body and
     * as input to the coupon fragments.
     */
    private var priceJsonArray: JSONArray? = null
    /**
     * Maps sell price to quantity, so items that share a price keep only the quantity of the last
     * one added.
     */
    private var mPriceList: MutableMap<Double, Int>? = null
    private val mCouponIdList: MutableList<Int> by lazy { mutableListOf<Int>() }
    /**
     * Created on the first coupon dialog open, so both fragments capture priceJsonArray and
     * mPriceList as they are at that moment, which is null if the detail has not loaded yet.
     */
    private val mFragmentList: MutableList<CouponDialogFragment> by lazy {
        mutableListOf(CouponDialogFragment(priceJsonArray, mPriceList, 0), CouponDialogFragment(priceJsonArray, mPriceList, 1))
    }
    /**
     * Set by getCouponNum; both stay 0 if that request fails.
     */
    private var mUsableNum: Int = 0
    private var mDisabledNum: Int = 0
    /**
     * Sum of the selected coupon amounts, subtracted from every later total in refreshPrice.
     */
    private var mCouponTotal: Double = 0.0
    /**
     * Amount left to pay after coupons; shown in tv_total and passed to the pay-type and offline
     * dialogs.
     */
    private var payMoney: Double = 0.0
    /**
     * Server total before coupons, used as the starting point each time coupons are reselected.
     */
    private var mOPayMoney: Double = 0.0
    /**
     * Kept on the activity rather than in the dialog, so a picture picked earlier still passes the
     * submit check when the offline dialog is reopened.
     */
    var selectUrl: String? = null
    private val uploadUtils: UploadUtils by lazy { UploadUtils(this) }

    override fun getLayoutId(): Int = R.layout.activity_big_order_detail

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binds()
    }

    private fun binds() {
        mImmersionBar?.statusBarDarkFont(false, 0.2f)?.statusBarView(top_view)?.init()
        toolbar.setBackClickListener(this)
        toolbar.setTitle("首发大客户订单详情")
        rv_good.layoutManager = GridLayoutManager(this, 4)
        rv_good.adapter = mGoodAdapter

        // Characters 8 through 19 of the text become a tappable span in the given colour; tapping
        // it opens WebActivity with 2.
        tv_protocol.clickSpan(
            "已阅读知悉并同意《示例站平台寄存协议》",
            8..19,
            Color.parseColor("#1577FF")
        ) {
            WebActivity.launch(this,
                2
            )
        }
        // A missing extra leaves orderId at 0; every later request and the move to
        // OrderDetailActivity use these two values.
        orderId = intent.getIntExtra("orderId", 0)
        orderCode = intent.getStringExtra("orderCode")

        // Both loads run with isShow false, so they only fill in defaults (the first address and
        // the first plan) without opening popups.
        getAddress(false)
        getPackPlanList(false)
        // Deposit mode hides the packing and delivery rows, requests a new price and the daily
        // storage cost, and shows the protocol row. The pay button turns red only if the protocol
        // box is already ticked.
        tv_deposit.click {
            mGiveType = 2
            tv_deposit.setBackgroundResource(R.mipmap.icon_jc)
            tv_deposit.setTextColor(Global.getColor(R.color.colorWhite)!!)
            tv_express.setBackgroundResource(R.drawable.shape_gray_stroke_4radius)
            tv_express.setTextColor(Global.getColor(R.color.color_999999)!!)
            rl_package.visibility = View.GONE
            rl_package_price.visibility = View.GONE
            rl_deliver_price.visibility = View.GONE
            showSubLoading()
            queryPrice()
            getDepositPrice()
            mIsCheck = check_protocol.isChecked
            if (mIsCheck) {
                tv_pay.setBackgroundColor(Global.getColor(R.color.color_E62326)!!)
            }else{
                tv_pay.setBackgroundColor(Global.getColor(R.color.color_999999)!!)
            }
            tv_store_price.visibility = View.VISIBLE
            ll_protocol.visibility = View.VISIBLE
        }

        // Express mode shows the packing and delivery rows and hides the protocol row. The pay
        // button turns red here without any protocol check, because the pay handler checks the
        // protocol only for mode 2.
        tv_express.click {
            mGiveType = 1
            tv_express.setBackgroundResource(R.mipmap.icon_jc)
            tv_express.setTextColor(Global.getColor(R.color.colorWhite)!!)
            tv_deposit.setBackgroundResource(R.drawable.shape_gray_stroke_4radius)
            tv_deposit.setTextColor(Global.getColor(R.color.color_999999)!!)
            rl_package.visibility = View.VISIBLE
            rl_package_price.visibility = View.VISIBLE
            rl_deliver_price.visibility = View.VISIBLE
            showSubLoading()
            queryPrice()


            tv_pay.setBackgroundColor(Global.getColor(R.color.color_E62326)!!)
            tv_store_price.visibility = View.GONE
            ll_protocol.visibility = View.GONE
        }

        // A mode must also be chosen, so ticking the box before picking a mode leaves the button
        // grey.
        check_protocol.setOnCheckedChangeListener { _, isChecked ->
            mIsCheck = isChecked
            if (isChecked && mGiveType != 0) {
                tv_pay.setBackgroundColor(Global.getColor(R.color.color_E62326)!!)
            } else {
                tv_pay.setBackgroundColor(Global.getColor(R.color.color_999999)!!)
            }
        }

        getDetail(orderId)

        rl_pay_type.click {
            showPayTypeDialog()
        }

        rl_invoice.click {
            showInvoiceList()
        }

        // Reloads the addresses with isShow true, so the popup opens on a fresh list rather than
        // the cached one.
        fl_address.click {
            showSubLoading()
            getAddress(true)
        }

        rl_good_info.click {
            showGoodInfoDialog()
        }

        // Reloads the plans with isShow true, so the plan popup opens once the list arrives.
        rl_package.click {
            showSubLoading()
            getPackPlanList(true)
        }

        // The checks run in this order and the first one that fails shows a toast and stops: mode,
        // protocol (deposit only), pay method, address, real-name status (deposit only). The
        // real-name check blocks only when isAttestation is false, so a null personal record lets
        // the order through.
        tv_pay.onClick {
            val remak = edt_remark.text.toString()
            if (mGiveType == 0) {
                showToast("请选择交割方式")
                return@onClick
            }

            if (mGiveType == 2 && !mIsCheck) {
                showToast("未勾选协议")
                return@onClick
            }

            if (payType == 0) {
                showToast("请选择支付方式")
                return@onClick
            }

            if (addressId == 0) {
                showToast("请选择收货地址")
                return@onClick
            }

            if (mGiveType == 2 && HawkUtils.getPersonal()?.isAttestation == false) {
                showToast("请先完成实名认证")
                return@onClick
            }

            showSubLoading()
            submitOrder(remak)
        }

        rl_coupon.onClick {
            showCouponDialog()
        }
    }

    /**
     * Posts the price array as the raw body; on success it stores the usable and unusable coupon
     * counts shown by CouponDialog. Errors are ignored.
     */
    private fun getCouponNum(jsonArray: JSONArray) {
        OkgoNet.instance.post("https://api.shop.example/app/appCoupon/orderCouponNum", jsonArray.toString(), object : HoCallback<CouponNumInfo>() {
            override fun handleSuccess(json: String, response: HoBaseResponse<CouponNumInfo>) {
                response.data?.apply {
                    mUsableNum = usableNum
                    mDisabledNum = disabledNum
                }
            }

            override fun onErrorResponse(err: String) {

            }
        })
    }

    /**
     * The callback rebuilds the discount from scratch. With mOPayMoney at 100 and coupons of 10
     * and 5, mCouponIdList holds both ids, mCouponTotal is 15 and payMoney is 85.
     */
    private fun showCouponDialog() {
        val dialog = CouponDialog(mUsableNum, mDisabledNum, mFragmentList)
        dialog.show(supportFragmentManager, "")
        dialog.setCallback(object : CouponDialog.Callback {
            override fun callback(selectedCoupon: List<CouponInfo>) {
                mCouponIdList.clear()
                mCouponTotal = 0.0
                // Restarts from the pre-coupon total so that reselecting coupons does not subtract
                // them twice.
                payMoney = mOPayMoney
                for (i in selectedCoupon) {
                    val couponPrice = i.couponAmount.toDouble()
                    mCouponTotal += couponPrice
                    mCouponIdList.add(i.id)
                }
                payMoney -= mCouponTotal
                tv_minus.text = "-¥ " + Utils.doubleFromat(mCouponTotal)
                tv_coupon_value.text = "¥" + Utils.doubleFromat(mCouponTotal)
                tv_total.text = "¥" + Utils.doubleFromat(payMoney)
            }
        })
    }

    /**
     * For each entry in the static PackPopup.selectMap, it sets mPlanId and the label and requests
     * a new price; if there are several entries, the last one wins.
     */
    private fun showPackageDialog() {
        XPopup.Builder(applicationContext)
            .popupPosition(PopupPosition.Bottom)
            .hasStatusBarShadow(true)
            .asCustom(PackPopup.obtain(rl_package.context, mPickPlanModelX, object : PackPopup.Call {
                override fun call() {
                    PackPopup.selectMap.entries.forEach {
                        mPlanId = it.key
                        tv_package.text = it.value
                        showSubLoading()
                        queryPrice()
                    }
                }
            }))
            .show()
    }

    /**
     * Fetches up to 100 plans in one page. When PackPopup.selectMap is empty, the first plan is
     * recorded as selected and labelled as the default. With isShow the popup opens; without it,
     * mPlanId is set to the first plan even if selectMap holds a different one.
     */
    private fun getPackPlanList(isShow: Boolean) {
        val params = HttpParams()
        if (packnumber>0) {
            params.put("number",packnumber)
        }
        params.put("pageNum", 1)
        params.put("pageSize", 100)
        OkgoNet.instance.get("https://api.shop.example/packPlanList", params, object : HoCallback<PickPlanModel>() {
            override fun handleSuccess(json: String, response: HoBaseResponse<PickPlanModel>) {
                SubLoading.closeDialog(mSubDialog)
                // A missing or empty list leaves the cached plans and mPlanId unchanged.
                if (!response.data?.list.isNullOrEmpty()) {
                    val list = response.data!!.list
                    mPickPlanModelX.clear()
                    mPickPlanModelX.addAll(list!!)
                    if (PackPopup.selectMap.isEmpty()) {
                        PackPopup.selectMap[mPickPlanModelX[0].planId] = mPickPlanModelX[0].planName
                        tv_package.text = mPickPlanModelX[0].planName.toString() + "（默认）"
                    }
                    if (isShow) {
                        showPackageDialog()
                    }else{
                        if (mPickPlanModelX.size>0)
                            mPlanId = mPickPlanModelX[0].planId
                    }
                }
            }

            override fun onErrorResponse(err: String) {
                showToast(err)
            }
        })
    }

    /**
     * Shows the amount due and lets the user pick a payment screenshot through UploadUtils. On
     * submit it sends selectUrl through uploadVoucher, passing this dialog so that it can be
     * closed on success.
     */
    private fun showOfflineDialog(money: Double) {
        MidDialog(this, R.layout.dialog_offline_pay).apply {
            show()
            findViewById<View>(R.id.iv_close).click { dismiss() }
            findViewById<TextView>(R.id.tv_payment).text = Html.fromHtml("待支付订单金额：<font color='#E62326'>¥" + Utils.doubleFromat(money) + "</font>")
            val ivAdd = findViewById<ImageView>(R.id.iv_add)
            val ivBg = findViewById<ImageView>(R.id.iv_bg)
            var url = ""
            findViewById<View>(R.id.fl_pic).click {
                uploadUtils.selectPic(object : UploadUtils.SelectCall {
                    override fun call(urls: List<String>) {
                        // Only the first picked URL is loaded and stored.
                        Glide.with(this@BigOrderDetailActivity)
                            .load(urls[0])
                            .into(ivBg)
                        url = urls[0]
                        selectUrl = url
                        ivAdd.visibility = View.GONE
                    }
                })
            }
            findViewById<View>(R.id.tv_submit).click {
                if (selectUrl.isNullOrEmpty()) {
                    showToast("请上传支付截图")
                    return@click
                }
                showSubLoading()
                uploadVoucher(selectUrl!!, this)
            }
        }

    }

    /**
     * On success it closes the dialog, opens OrderDetailActivity and finishes. On error the dialog
     * stays open, so the user can submit again.
     */
    internal fun uploadVoucher(picUrl:String,midDialog: MidDialog){
        val params = HttpParams()
        params.put("orderId", orderId)
        params.put("pic", picUrl)
        OkgoNet.instance.post("https://api.shop.example/app/order/updateCustomerOrderPic", params, object : HoCallback<String>(true) {
            override fun handleSuccess(json: String, response: HoBaseResponse<String>) {
                SubLoading.closeDialog(mSubDialog)
                showToast(response.msg)
                midDialog.dismiss()
                startActivity<OrderDetailActivity>("orderId" to orderId, "orderCode" to orderCode)
                finish()
            }

            override fun onErrorResponse(err: String) {
                SubLoading.closeDialog(mSubDialog)
                showToast(err)
            }
        })
    }

    /**
     * Any value other than the three named types is labelled as wallet payment, which matches the
     * else branch in submitOrder.
     */
    private fun showPayTypeDialog() {
        PayTypeDialog(this, payType, payMoney, object : PayTypeDialog.Callback {
            override fun payWayCallback(payWay: Int) {
                payType = payWay
                tv_pay_type.text = when (payType) {
                    PayTypeDialog.PayType.WX_PAY.value -> "微信支付"
                    PayTypeDialog.PayType.ALI_PAY.value -> "支付宝支付"
                    PayTypeDialog.PayType.OFFLINE_PAY.value -> "线下转账"
                    else -> "钱包支付"
                }
            }
        }).apply {
            show()
            isShowSecondLine(true)
        }
    }

    /**
     * Reuses a single adapter over mGoodDialogData, which refreshPage fills with the same items as
     * the grid.
     */
    private fun showGoodInfoDialog() {
        BottomDialog(
            this,
            R.layout.dialog_big_order_good
        ).apply {
            show()
            findViewById<RecyclerView>(R.id.rv_good).apply {
                layoutManager = LinearLayoutManager(this@BigOrderDetailActivity)
                adapter = mGoodDialogAdapter
            }
            findViewById<View>(R.id.iv_close).click { dismiss() }
            findViewById<View>(R.id.tv_confirm).click { dismiss() }
        }
    }

    /**
     * With isShow true it opens the address popup on the fresh list. With false it takes the first
     * address as the default, or shows the no-address view when the list is empty.
     */
    private fun getAddress(isShow: Boolean) {
        OkgoNet.instance.post("https://api.shop.example/app/infraAddress/list", object : HoCallback<List<OrderAddressModel>>() {
            override fun handleSuccess(json: String, response: HoBaseResponse<List<OrderAddressModel>>) {
                SubLoading.closeDialog(mSubDialog)
                val list = response.data
                mAddressInfos.clear()
                mAddressInfos.addAll(list!!)
                if (isShow) {
                    showAddressDialog()
                } else {
                    if (mAddressInfos.size == 0) {
                        ll_no_address.visibility = View.VISIBLE
                        rl_address.visibility = View.GONE
                    } else {
                        val addressDetail = mAddressInfos[0]
                        addressId = addressDetail.addressId
                        ll_no_address.visibility = View.GONE
                        rl_address.visibility = View.VISIBLE
                        tv_contact.text = "联系人：" + addressDetail.linkman
                        tv_phone.text = addressDetail.phone
                        tv_address.text =
                            "联系地址：" + addressDetail.province + addressDetail.city + addressDetail.district + addressDetail.address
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
     * Each selected entry sets addressId, fills the contact rows and requests a new price with the
     * new addressId.
     */
    private fun showAddressDialog() {
        XPopup.Builder(applicationContext)
            .popupPosition(PopupPosition.Bottom)
            .hasStatusBarShadow(true)
            .asCustom(AddressPopup.obtain(fl_address.context, mAddressInfos, object : AddressPopup.Call {
                override fun call() {
                    AddressPopup.selectMap.forEach { (k, v) ->
                        addressId = k
                        tv_contact.text = "联系人：" + v.linkman
                        tv_phone.text = v.phone
                        val address = v.province + v.city + v.district + v.address
                        tv_address.text = "联系地址：$address"
                        showSubLoading()
                        queryPrice()
                    }
                    ll_no_address.visibility = View.GONE
                    rl_address.visibility = View.VISIBLE
                }
            }))
            .show()
    }

    /**
     * Reloads invoice titles on every resume, so the cached list and any popup already built show
     * the latest server list.
     */
    override fun onResume() {
        super.onResume()
        getInvoiceList()
    }

    private fun getInvoiceList() {
        OkgoNet.instance.post("https://api.shop.example/app/invoiceTitle/list", object : HoCallback<List<InvoiceInfo>>() {
            override fun handleSuccess(json: String, response: HoBaseResponse<List<InvoiceInfo>>) {
                SubLoading.closeDialog(mSubDialog)

                // An empty or missing result leaves the previous list and popup untouched.
                val list = response.data as MutableList<InvoiceInfo>?
                if (!list.isNullOrEmpty()) {
                    mInvoiceList.clear()
                    mInvoiceList.addAll(list)
                    mInvoicePopup?.invoiceList = mInvoiceList
                    mInvoicePopup?.mInvoiceAdapter?.setNewData(mInvoicePopup!!.invoiceList)
                    mInvoicePopup?.mInvoiceAdapter?.notifyDataSetChanged()
                }
            }

            override fun onErrorResponse(err: String) {
                SubLoading.closeDialog(mSubDialog)
                showToast(err)
            }
        })
    }

    /**
     * Needs a mode first because the popup takes mGiveType. The popup is built once with the mode
     * at that time; later openings reuse the same instance and only refresh its list.
     */
    private fun showInvoiceList() {
        if (mGiveType == 0) {
            Toast.makeText(this@BigOrderDetailActivity, "请选择交割方式", Toast.LENGTH_SHORT).show()
            return
        }

        if (mInvoicePopup == null) {
            mInvoicePopup = InvoicePopup(rl_invoice.context, mInvoiceList, object : InvoicePopup.Call {
                override fun call() {
                    // An empty selection resets to no invoice and the default label.
                    if (InvoicePopup.selectMap.isNullOrEmpty()) {
                        invoiceId = 0
                        tv_invoice_type.text = "不开发票（默认）"
                        return
                    }
                    InvoicePopup.selectMap.forEach { (k, v) ->
                        invoiceId = k
                        tv_invoice_type.text = v
                    }
                }

            }, 1, mGiveType)
        } else {
            mInvoicePopup!!.invoiceList = mInvoiceList
            mInvoicePopup!!.mInvoiceAdapter?.setNewData(mInvoicePopup!!.invoiceList)
            mInvoicePopup!!.mInvoiceAdapter?.notifyDataSetChanged()
        }

        XPopup.Builder(applicationContext)
            .popupPosition(PopupPosition.Bottom)
            .hasStatusBarShadow(true)
            .asCustom(mInvoicePopup)
            .show()
    }

    /**
     * Loads the order by id; the response is applied by refreshPage.
     */
    private fun getDetail(orderId: Int) {
        val params = HttpParams()
        params.put("orderId", orderId)
        OkgoNet.instance.post("https://api.shop.example/app/order/selectFirstOrderDetail", params, object : HoCallback<OrderDetailInfo>() {
            override fun handleSuccess(json: String, response: HoBaseResponse<OrderDetailInfo>) {
                SubLoading.closeDialog(mSubDialog)
                val data = response.data as OrderDetailInfo?
                refreshPage(data)
            }

            override fun onErrorResponse(err: String) {
                SubLoading.closeDialog(mSubDialog)
                showToast(err)
            }
        })
    }

    /**
     * A null detail leaves the page unchanged. Status 1 is the only status that keeps the bottom
     * pay bar visible. Status 6 sends the user to OrderDetailActivity and finishes this screen.
     */
    private fun refreshPage(orderDetailInfo: OrderDetailInfo?) {
        if (orderDetailInfo != null) {
            packnumber=orderDetailInfo.number
            when (orderDetailInfo.orderStatus) {
                1 -> {
                    tv_status.text = "待支付"
                    rl_bottom_bar.visibility = View.VISIBLE
                }
                2 -> {
                    tv_status.text = "待发货"
                    rl_bottom_bar.visibility =  View.GONE
                }
                3 -> {
                    tv_status.text = "待收货"
                    rl_bottom_bar.visibility =  View.GONE
                }
                4 -> {
                    tv_status.text = "待评价"
                    rl_bottom_bar.visibility =  View.GONE
                }
                5 -> {
                    tv_status.text = "交易完成"
                    rl_bottom_bar.visibility =  View.GONE
                }
                6 -> {
                    tv_status.text = "交易取消"
                    rl_bottom_bar.visibility =  View.GONE
                    showToast("该订单已取消，正在刷新当前页面")
                    startActivity<OrderDetailActivity>("orderId" to orderDetailInfo.orderId, "orderCode" to orderCode)
                    finish()
                }
            }
            tv_give_time.text = "（交割时间预计${orderDetailInfo.deliveryTime}）"
            mGoodData.clear()
            mGoodData.addAll(orderDetailInfo.orderCommodity)
            mGoodAdapter.notifyDataSetChanged()
            tv_price.text = "¥ " + orderDetailInfo.commodityPrice
            tv_minus.text = "- ¥" + Utils.doubleFromat(orderDetailInfo.discount)
            tv_pack_price.text = "¥" + Utils.doubleFromat(orderDetailInfo.planPrice)
            tv_deliver_price.text = "¥" + Utils.doubleFromat(orderDetailInfo.deliverPrice)
            tv_total.text = "¥" + Utils.doubleFromat(orderDetailInfo.totalPrice)

            // Both totals are set straight from the server total here, so payMoney ignores
            // mCouponTotal, unlike in refreshPrice.
            payMoney = orderDetailInfo.totalPrice
            mOPayMoney = orderDetailInfo.totalPrice

            invoiceId = orderDetailInfo.invoiceId

            mGoodDialogData.clear()
            mGoodDialogData.addAll(orderDetailInfo.orderCommodity)

            // Runs only on the first detail load, so getCouponNum is called once. Example: items
            // priced 50.0 with quantity 2 and 80.0 with quantity 1 give the array [50.0, 80.0] and
            // the map {50.0=2, 80.0=1}.
            if (priceJsonArray == null) {
                priceJsonArray = JSONArray()
                mPriceList = mutableMapOf()
                for (i in mGoodData) {
                    priceJsonArray?.put(i.sellPrice)
                    mPriceList?.put(i.sellPrice, i.number)
                }
                getCouponNum(priceJsonArray!!)
            }
        }
    }

    /**
     * Builds a JSON body in which zero ids are left out and couponIds is always sent, possibly as
     * an empty array. If the response has ifZero set, payment is skipped and onPaySuccess runs.
     * Otherwise the flow branches by payType. Inside apply, orderCode resolves to the response
     * object's property, because the activity's own orderCode is nullable and the pay methods take
     * a non-null String.
     */
    private fun submitOrder(remak: String) {
        val params = JSONObject()
        if (addressId != 0)
            params.put("addressId", addressId)
        if (invoiceId != 0)
            params.put("invoiceId", invoiceId)
        if (orderId != 0)
            params.put("orderId", orderId)
        if (mPlanId != 0)
            params.put("planId", mPlanId)
        params.put("remak", remak)
        params.put("takeType", mGiveType)
        params.put("payWay", payType)
        params.put("couponIds", JSONArray(mCouponIdList))
        OkgoNet.instance.post("https://api.shop.example/app/order/updateCustomerOrder", params.toString(), object : HoCallback<OrderResultInfo>() {
            override fun handleSuccess(json: String, response: HoBaseResponse<OrderResultInfo>) {
                SubLoading.closeDialog(mSubDialog)
                response.data?.apply {
                    if (ifZero) {
                        onPaySuccess()
                    } else {
                        when (payType) {
                            PayTypeDialog.PayType.WX_PAY.value -> {
                                wechatPay(orderCode)
                            }
                            PayTypeDialog.PayType.ALI_PAY.value -> {
                                aliPay(orderCode)
                            }
                            PayTypeDialog.PayType.OFFLINE_PAY.value -> {
                                // The offline dialog shows payMoney, the amount after coupons.
                                showOfflineDialog(payMoney)
                            }
                            else -> {
                                showSubLoading()
                                walletPay(orderCode)
                            }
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
     * Kept on the activity so that onDestroy can release it.
     */
    var payUtils: PayUtils? = null
    /**
     * Requests payment parameters for the order code and passes them to PayUtils.weChatPay. When
     * appid comes back null, the order is treated as paid and no payment is launched.
     */
    private fun wechatPay(orderCode: String) {
        showSubLoading()
        CommRequstHandle.wechatPayFirstOrder(orderCode, object : CommRequstHandle.Companion.PayCallback {
            override fun paySuccess(any: Any) {
                Global.bigOrderDetailActivity=this@BigOrderDetailActivity
                SubLoading.closeDialog(mSubDialog)
                val info = any as WeChatPayResultModel
                if (info.appid != null) {
                    payUtils = PayUtils.getInstance(this@BigOrderDetailActivity)
                    payUtils?.weChatPay(
                        info.appid,
                        info.partnerid,
                        info.prepayid,
                        info.packageX,
                        info.noncestr,
                        info.timestamp,
                        info.sign
                    )
                }else{
                    onPaySuccess()
                }
            }
            override fun payErr(errtisp: String) {
                SubLoading.closeDialog(mSubDialog)
                Toast.makeText(this@BigOrderDetailActivity, errtisp, Toast.LENGTH_SHORT).show()
            }
        })
    }

    /**
     * The result is cast to a list of maps. Each entry whose "Result" equals "SUCCESS" calls
     * onPaySuccess; other results give the user no feedback.
     */
    private fun aliPay(orderCode: String) {
        showSubLoading()
        CommRequstHandle.aliPayFirstOrder(orderCode, object : CommRequstHandle.Companion.PayCallback {
            override fun paySuccess(any: Any) {
                SubLoading.closeDialog(mSubDialog)
                (any as ArrayList<*>).forEach { m ->
                    if ((m as Map<String, String>)["Result"].equals("SUCCESS")) {
                        onPaySuccess()
                    }
                }
            }

            override fun payErr(errtisp: String) {
                SubLoading.closeDialog(mSubDialog)
                Toast.makeText(this@BigOrderDetailActivity, errtisp, Toast.LENGTH_SHORT).show()
            }
        })
    }

    /**
     * The orderCode parameter shadows the field, so the navigation below names the activity's own
     * orderCode explicitly. orderCategory is always 1 here.
     */
    private fun walletPay(orderCode: String) {
        val params = HttpParams()
        params.put("orderCategory", 1)
        params.put("orderCode", orderCode)
        OkgoNet.instance.post("https://api.shop.example/app/order/pay/balancePayFirstOrder", params, object : HoCallback<String>(true) {
            override fun handleSuccess(json: String, response: HoBaseResponse<String>) {
                SubLoading.closeDialog(mSubDialog)
                showToast(response.msg)
                startActivity<OrderDetailActivity>("orderId" to orderId, "orderCode" to this@BigOrderDetailActivity.orderCode)
                finish()
            }

            override fun onErrorResponse(err: String) {
                SubLoading.closeDialog(mSubDialog)
                showToast(err)
            }
        })
    }

    /**
     * Called after any change to the mode, address or plan. addressId and mPlanId are sent only
     * when they are not zero.
     */
    fun queryPrice() {
        val params = HttpParams()
        params.put("orderId", orderId)
        if (addressId != 0)
            params.put("addressId", addressId)
        if (mPlanId != 0)
            params.put("planId", mPlanId)
        params.put("takeType", mGiveType)
        OkgoNet.instance.post("https://api.shop.example/app/order/queryBigFirstOrder", params, object : HoCallback<QueryFirstOderModel>() {
            override fun handleSuccess(json: String, response: HoBaseResponse<QueryFirstOderModel>) {
                SubLoading.closeDialog(mSubDialog)
                val b = response.data
                refreshPrice(b)
            }

            override fun onErrorResponse(err: String) {
                SubLoading.closeDialog(mSubDialog)
                showToast(err)
            }
        })
    }

    /**
     * Keeps the coupon discount applied. A totalPrice of 120 with mCouponTotal 15 gives payMoney
     * 105, while mOPayMoney keeps 120 for the next coupon reselection. tv_minus is not updated
     * here.
     */
    private fun refreshPrice(b: QueryFirstOderModel?) {
        if (b != null) {
            tv_price.text = "¥ " + b.commodityPrice
            tv_pack_price.text = "¥" + Utils.doubleFromat(b.totalPlanPrice)
            tv_deliver_price.text = "¥" + Utils.doubleFromat(b.totalDeliverPrice)
            mOPayMoney = b.totalPrice
            payMoney = b.totalPrice - mCouponTotal
            tv_total.text = "¥" + Utils.doubleFromat(payMoney)
        }
    }

    /**
     * Parses the raw JSON rather than the typed data and shows data.cost in the storage-fee line.
     * On error the text stays as it was.
     */
    private fun getDepositPrice() {
        OkgoNet.instance.post("https://api.shop.example/app/storageStoreCostSetting/getTodayCost", object : HoCallback<String>(true) {
            override fun handleSuccess(json: String, response: HoBaseResponse<String>) {
                val data = JSONObject(json)
                val cost = data.optJSONObject("data").optDouble("cost")
                tv_store_price.text="寄存将产生仓储费，¥ $cost/张/天"
            }

            override fun onErrorResponse(err: String) {

            }
        })
    }

    /**
     * Shared end of the zero-amount path, the path where no appid comes back, and the successful
     * aliPay path.
     */
    fun onPaySuccess(){
        startActivity<OrderDetailActivity>("orderId" to orderId, "orderCode" to orderCode)
        finish()
    }

    /**
     * PackPopup.selectMap is static, so it is cleared here. Without this, the next screen's
     * getPackPlanList would find it non-empty and skip labelling the default plan.
     */
    override fun onDestroy() {
        super.onDestroy()
        PackPopup.selectMap.clear()
        if(payUtils!=null)
            payUtils!!.onDestroy()
    }

    companion object
}
