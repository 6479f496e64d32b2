/*
 * Shows one deduction order's detail screen. Each time the activity resumes, it posts the order id
 * and code from its intent. refreshPage then fills the status, prices, goods list, deduction items
 * and action buttons according to orderStatus. An order at status 3 that has a delivery company
 * also triggers a logistics request, and the result is shown two entries at a time until the
 * expand row is tapped. Confirm-receipt, cancel and WeChat-pay success all call getDetail again,
 * so the page is redrawn from server data rather than edited in place, and those reloads use the
 * id stored by the last render.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.coupon.activity

import android.content.Intent
import android.os.Bundle
import android.text.Html
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager

import com.lxj.xpopup.XPopup
import com.lxj.xpopup.enums.PopupPosition
import com.lzy.okgo.model.HttpParams
import com.drabetor.bimuyu.utils.Utils

import io.dcloud.m.cangpinpiao.d3.pcz.cn.R
import io.dcloud.m.cangpinpiao.d3.pcz.cn.adapter.LogisticsAdapter
import io.dcloud.m.cangpinpiao.d3.pcz.cn.coupon.model.DeductionOrderDetailInfo
import io.dcloud.m.cangpinpiao.d3.pcz.cn.global.Global
import io.dcloud.m.cangpinpiao.d3.pcz.cn.goods.model.WeChatPayResultModel
import io.dcloud.m.cangpinpiao.d3.pcz.cn.goods.pay.PayUtils
import io.dcloud.m.cangpinpiao.d3.pcz.cn.http.CommRequstHandle
import io.dcloud.m.cangpinpiao.d3.pcz.cn.http.HoBaseResponse
import io.dcloud.m.cangpinpiao.d3.pcz.cn.http.HoCallback
import io.dcloud.m.cangpinpiao.d3.pcz.cn.http.OkgoNet
import io.dcloud.m.cangpinpiao.d3.pcz.cn.main.popup.MasterActivityPopup
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.activity.CustomerServiceActivity
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model.LIkeResult
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model.Logistics100Info
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model.LogisticsInfo
import io.dcloud.m.cangpinpiao.d3.pcz.cn.widget.BottomDialog

import kotlinx.android.synthetic.main.activity_deduction_order_detail.*

import m.base.view.activity.BaseActivity
import m.widget.ext.click
import m.widget.loading.SubLoading

import org.jetbrains.anko.sdk27.coroutines.onClick

/**
 * The layout views are reached through synthetic properties of activity_deduction_order_detail, so
 * they exist only after BaseActivity has set the content view from getLayoutId.
 */
class DeductionOrderDetailActivity : BaseActivity() {
    /**
     * Holds the id of the order rendered last and stays 0 until the first successful load;
     * getDetail leaves out the id parameter while it is 0.
     */
    internal var mMasterOrderId: Int = 0
    /**
     * Created only once a WeChat payment order has been returned, and released in onDestroy when
     * present.
     */
    internal var payUtils: PayUtils? = null
    private val mInflater: LayoutInflater by lazy { LayoutInflater.from(this) }
    /**
     * Keeps every logistics entry from the latest fetch so that the expand row can show them all.
     */
    private val mLogisticsAll: MutableList<LogisticsInfo> by lazy { mutableListOf<LogisticsInfo>() }
    /**
     * Filled only when more than two entries arrive, and then holds just the first two.
     */
    private val mLogisticsTwo: MutableList<LogisticsInfo> by lazy { mutableListOf<LogisticsInfo>() }
    /**
     * Built over mLogisticsTwo the first time it is used; setNewData later switches which of the
     * two lists it shows.
     */
    private val mLogisticsAdapter: LogisticsAdapter by lazy {
        LogisticsAdapter(
            R.layout.item_logistics,
            mLogisticsTwo
        )
    }
    override fun getLayoutId(): Int = R.layout.activity_deduction_order_detail

    companion object {
        /**
         * The intent carries the order's id and code, which onResume reads.
         */
        fun launch(activity: FragmentActivity, masterOrderId: Int, orderCode: String?) {
            // The extra keys must match the ones onResume reads; the code may be null.
            activity.startActivity(Intent(activity, DeductionOrderDetailActivity::class.java)
                .putExtra("MASTER_ORDER_ID", masterOrderId).putExtra("ORDER_CODE", orderCode))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binds()
    }

    /**
     * Called once from onCreate; the service button wired here gets shown or hidden later by
     * refreshPage.
     */
    private fun binds() {
        mImmersionBar?.statusBarDarkFont(false, 0.2f)
            ?.statusBarView(top_view)
            ?.init()

        toolbar.setBackClickListener(this)
        toolbar.setTitle("抵用订单")

        tv_btn_service.onClick {
            showContactServiceDialog()
        }
    }

    /**
     * Posts the order code with order type 3, and AgreementCallback, which receives this activity,
     * handles the reply; it runs on every resume, just like the detail request.
     */
    private fun getAgreementData(orderCode: String) {
        val params: HttpParams = HttpParams()
        params.put("orderCode", orderCode)
        params.put("orderType", 3)
        OkgoNet.getInstance()
            .post("https://api.shop.example/gridOrderAgree", params, AgreementCallback(this)
            )
    }

    /**
     * The phone row, the contact row and the close icon each get their own handler, and those
     * handlers are attached after show().
     */
    private fun showContactServiceDialog() {
        val dialog = BottomDialog(this, R.layout.dialog_contact_service)
        dialog.show()
        dialog.findViewById<TextView>(R.id.tv_telephone).setOnClickListener(
            ContactServiceClickListener(
                this,
                dialog
            )
        )
        dialog.findViewById<LinearLayout>(R.id.ll_contact_service).setOnClickListener {
            CustomerServiceActivity.launch(this)
        }
        dialog.findViewById<View>(R.id.iv_close) click ContactDialogDismissHandler(dialog)
    }

    /**
     * Reloading on each resume refreshes the page after a return from payment or from any other
     * screen; it always uses the intent's original id and code, not mMasterOrderId.
     */
    override fun onResume() {
        super.onResume()
        val masterOrderId = intent.getIntExtra("MASTER_ORDER_ID", 0)
        val orderCode = intent.getStringExtra("ORDER_CODE")
        getDetail(masterOrderId, orderCode)
        getAgreementData(orderCode)
    }

    /**
     * Sends only a non-zero id and a non-empty code, so the later reloads that pass "" identify
     * the order by id alone; when both are missing, the request carries no parameters.
     */
    fun getDetail(masterOrderId: Int, orderCode: String?) {
        val params = HttpParams().apply {
            if (masterOrderId != 0) put("masterOrderId", masterOrderId)
            if (!TextUtils.isEmpty(orderCode)) put("orderCode", orderCode)
        }
        // The loading dialog opened here is closed in both the success callback and the error
        // callback.
        showSubLoading()
        OkgoNet.getInstance()
            .post(
                "https://api.shop.example/app/order/use/findMasterOrder",
                params,
                object : HoCallback<DeductionOrderDetailInfo>() {
                    override fun handleSuccess(
                        json: String,
                        response: HoBaseResponse<DeductionOrderDetailInfo>
                    ) {
                        SubLoading.closeDialog(mSubDialog)
                        // A null payload makes refreshPage return at once, so whatever was on
                        // screen stays as it was.
                        val info: DeductionOrderDetailInfo? = response.data as DeductionOrderDetailInfo?
                        refreshPage(info)
                    }

                    override fun onErrorResponse(err: String) {
                        SubLoading.closeDialog(mSubDialog)
                        showToast(err)
                    }
                })
    }

    private fun refreshPage(info: DeductionOrderDetailInfo?) {
        info ?: return
        // Stored before any views change, so that cancel, confirm and WeChat reloads target the
        // order shown now.
        mMasterOrderId = info.masterOrderId
        // Every status-dependent view is hidden first, so a re-render after a status change leaves
        // no buttons behind from the earlier status.
        tv_should_pay.visibility = View.GONE
        tv_already_pay.visibility = View.GONE
        tv_btn_gray.visibility = View.GONE
        tv_btn_red.visibility = View.GONE
        tv_btn_service.visibility = View.GONE
        tv_btn_comment.visibility = View.GONE
        tv_btn_after_sale.visibility = View.GONE
        // The when both sets visibility and yields the status label; for example, orderStatus 3
        // with isAfterFlag true shows the paid amount, the red confirm button, the service button
        // and the after-sale button.
        val status = when (info.orderStatus) {
            1 -> {
                tv_should_pay.visibility = View.VISIBLE
                tv_btn_gray.visibility = View.VISIBLE
                tv_btn_red.visibility = View.VISIBLE
                tv_btn_service.visibility = View.VISIBLE
                tv_btn_red.text = "立即支付"
                // The same red button serves as pay at status 1 and as confirm at status 3, so its
                // handler is assigned again on each render to match the current status.
                tv_btn_red click OrderPayClick(info, this)
                "待付款"
            }
            2 -> {
                tv_already_pay.visibility = View.VISIBLE
                tv_btn_service.visibility = View.VISIBLE
                "待发货"
            }
            3 -> {
                tv_already_pay.visibility = View.VISIBLE
                tv_btn_red.visibility = View.VISIBLE
                tv_btn_service.visibility = View.VISIBLE
                if (info.isAfterFlag) tv_btn_after_sale.visibility = View.VISIBLE

                tv_btn_red.text = "确认收货"
                tv_btn_red click OrderConfirmClick(info, this)
                "待收货"
            }
            4 -> {
                tv_btn_service.visibility = View.VISIBLE
                if (info.isEvaluateFlag) tv_btn_comment.visibility = View.VISIBLE
                if (info.isAfterFlag) tv_btn_after_sale.visibility = View.VISIBLE
                "待评价"
            }
            5 -> {
                tv_already_pay.visibility = View.VISIBLE
                tv_btn_service.visibility = View.VISIBLE
                if (info.isAfterFlag) tv_btn_after_sale.visibility = View.VISIBLE
                "已完成"
            }
            else -> {
                tv_already_pay.visibility = View.VISIBLE
                "已取消"
            }
        }
        tv_status.text = status
        // The cancel handler is attached whatever the status, but the gray button is visible only
        // for status 1.
        tv_btn_gray click OrderCancelClick(info, this)

        tv_order_code.text = "抵用订单号：${info.orderCode}"
        tv_contact.text = "收货人：${info.receiptName}"
        tv_phone.text = info.receiptPhone
        tv_address.text = "收货地址：${info.address}"
        tv_master_store.text = info.shopName

        tv_master_store click OrderMasterClick(info, this)

        tv_order_time.text = Html.fromHtml("下单时间：<font color='#999999'>${info.createTime}</font>")
        // An empty pay time is shown as a blank value after the label.
        val payTime: String =
            if (TextUtils.isEmpty(info.payTime)) "" else info.payTime
        tv_pay_time.text = Html.fromHtml("支付时间：<font color='#999999'>${payTime}</font>")
        // Only payWay 1 and 2 have their own labels; every other value, 0 included, is shown as
        // wallet payment.
        val payType: String = when (info.payWay) {
            1 -> "微信支付"
            2 -> "支付宝支付"
            else -> "钱包支付"
        }
        tv_pay_type.text = Html.fromHtml("支付方式：<font color='#999999'>${payType}</font>")

        tv_good_price.text =
            Html.fromHtml("商品金额：<font color='#999999'>¥${Utils.doubleFromat(info.commodityPrice)}</font>")
        tv_deduction_money.text =
            Html.fromHtml("抵用减免：<font color='#999999'>- ¥${Utils.doubleFromat(info.mopointPrice)}</font>")
        tv_store_fee.text = Html.fromHtml("抵用仓储费：<font color='#999999'>¥${Utils.doubleFromat(info.mopointStoragePrice)}</font>")
        // Both amount rows use realityTotalPrice, and the status decides which of the two is
        // visible.
        tv_should_pay.text =
            Html.fromHtml("应付金额：<font color='#999999'>¥${Utils.doubleFromat(info.realityTotalPrice)}</font>")
        tv_already_pay.text =
            Html.fromHtml("实付金额：<font color='#999999'>¥${Utils.doubleFromat(info.realityTotalPrice)}</font>")
        // 0不需要发票 >0需要发票类型(1:个人，其他:企业)
        if (info.invoiceType > 0)
            tv_invoice.text = if (info.invoiceType == 1) "个人" else "企业"
        else tv_invoice.text = "不开发票"
        date_value.text = info.cycleDate
        tv_remark.text = info.remark

        // Clearing first keeps repeated renders, one per resume or reload, from stacking duplicate
        // rows.
        ll_good_container.removeAllViews()
        // Inside this lambda the name info refers to the goods snapshot item and shadows the order
        // info.
        info.masterCommoditySnapshot.forEach { info ->
            val itemGood =
                mInflater.inflate(R.layout.item_deduction_order_detail_good, ll_good_container, false)
            val goodPic = itemGood.findViewById<ImageView>(R.id.iv_good_pic)
            info.commodityPic?.let { Global.displayImage(it, goodPic) }
            itemGood.findViewById<TextView>(R.id.tv_good_name).text = info.commodityName
            itemGood.findViewById<TextView>(R.id.tv_good_price).text = "单价：¥${Utils.doubleFromat(info.sellPrice)}"
            itemGood.findViewById<TextView>(R.id.tv_good_num).text = "数量：${info.number}"
            ll_good_container.addView(itemGood)
            itemGood click OrderCommodityClick(info, this)
        }
        // With no deduction items, the title and the container are both hidden rather than left
        // empty.
        if (info.masterSnapshotDetail.size == 0) {
            tv_deduction_title.visibility = View.GONE
            fl_deduction_container.visibility = View.GONE
        } else {
            tv_deduction_title.visibility = View.VISIBLE
            fl_deduction_container.visibility = View.VISIBLE

            ll_deduction_container.removeAllViews()
            // Here too info means the snapshot entry, and masterPrice is the amount it offsets.
            info.masterSnapshotDetail.forEach { info ->
                val itemDeduction = mInflater.inflate(
                    R.layout.item_deduction_order_detail_bottom,
                    ll_deduction_container,
                    false
                )
                val dedPic = itemDeduction.findViewById<ImageView>(R.id.iv_deduction_pic)
                info.commodityPic?.let { Global.displayImage(it, dedPic) }
                itemDeduction.findViewById<TextView>(R.id.tv_deduction_name).text =
                    info.commodityName
                itemDeduction.findViewById<TextView>(R.id.tv_deduction_code).text =
                    "编号：${info.commodityNo}"
                itemDeduction.findViewById<TextView>(R.id.tv_deduction_price).text =
                    "抵用：¥${Utils.doubleFromat(info.masterPrice)}"
                ll_deduction_container.addView(itemDeduction)
            }
        }

        tv_btn_after_sale.onClick(handler = OrderAfterSaleClick(info, this))
        tv_btn_comment.onClick { openDeductionComment() }
        // The logistics block appears only when a delivery company is set and the order is at
        // status 3; every other case hides it.
        if (TextUtils.isEmpty(info.deliveryCompany)) {
            ll_logistics.visibility = View.GONE
        } else {
            if (info.orderStatus == 3) {
                ll_logistics.visibility = View.VISIBLE
                val deliveryCode: String? = info.deliveryCode
                val deliveryNumber: String? = info.deliveryNumber
                // Logistics are fetched only when both the code and the waybill number are present.
                if (deliveryCode != null && deliveryNumber != null) getLogistics(deliveryCode, deliveryNumber)

                tv_logistics.text = "${info.deliveryCompany}${info.deliveryNumber}"
                // The expand row is visible only when refreshLogisticsList found more than two
                // entries; tapping it shows the full list and hides both the row and its divider.
                ll_open_close click {
                    mLogisticsAdapter.setNewData(mLogisticsAll)
                    ll_open_close.visibility = View.GONE
                    view_logistics_line.visibility = View.GONE
                }
            } else {
                ll_logistics.visibility = View.GONE
            }
        }
    }

    /**
     * Errors are ignored, so on failure the list keeps what it showed before, or stays empty.
     */
    private fun getLogistics(deliveryCode: String, waybillNumber: String) {
        val params: HttpParams = HttpParams()
        params.put("deliveryCode", deliveryCode)
        params.put("waybillNumber", waybillNumber)
        OkgoNet.getInstance()
            .post("https://api.shop.example/getOrderDeliverMsg", params, object : HoCallback<Logistics100Info>() {
                override fun handleSuccess(
                    json: String,
                    response: HoBaseResponse<Logistics100Info>
                ) {
                    (response.data as Logistics100Info?)?.data?.let {
                        refreshLogisticsList(it)
                    }
                }

                override fun onErrorResponse(err: String) {
                }
            })
    }

    /**
     * With 5 entries, mLogisticsTwo gets entries 0 and 1 and the toggle row is shown; with 2 or
     * fewer, the full list is shown and the toggle's visibility is left alone.
     */
    private fun refreshLogisticsList(data: List<LogisticsInfo>) {
        mLogisticsAll.clear()
        mLogisticsTwo.clear()
        mLogisticsAll.addAll(data)
        if (data.size > 2) {
            mLogisticsTwo.add(data[0])
            mLogisticsTwo.add(data[1])
            mLogisticsAdapter.setNewData(mLogisticsTwo)
            ll_open_close.visibility = View.VISIBLE
            view_logistics_line.visibility = View.VISIBLE
        } else {
            mLogisticsAdapter.setNewData(mLogisticsAll)
        }
        // The layout manager and the adapter are set again on each fetch, so the list is bound
        // even on the first result.
        rv_logistics.layoutManager = LinearLayoutManager(this)
        rv_logistics.adapter = mLogisticsAdapter
    }

    /**
     * Public entry for payment; payWay 1 goes to WeChat, 2 goes to Alipay, and any other value
     * does nothing.
     */
    fun pay(payWay: Int, orderCode: String) {
        when (payWay) {
            1 -> {
                wechatPay(orderCode)
            }
            2 -> {
                aliPay(orderCode)
            }
            else -> {
            }
        }
    }

    /**
     * The loading dialog opened here is handed off along with this activity to AliPayCallback.
     */
    private fun aliPay(orderCode: String) {
        showSubLoading()
        CommRequstHandle.aliPayDeduction(orderCode, AliPayCallback(this))
    }

    private fun wechatPay(orderCode: String) {
        showSubLoading()
        CommRequstHandle.wechatPayDeductionOrder(orderCode, object : CommRequstHandle.Companion.PayCallback {
            override fun paySuccess(any: Any) {
                // This activity is stored in Global before the WeChat payment starts;
                // onWechatPaySuccess is the public method that reloads the page afterwards.
                Global.deductionOrderDetailActivity = this@DeductionOrderDetailActivity
                SubLoading.closeDialog(mSubDialog)
                // This cast throws ClassCastException if the callback delivers any other type, and
                // after it the fields of any can be read directly.
                any as WeChatPayResultModel
                payUtils = PayUtils.getInstance(this@DeductionOrderDetailActivity)
                payUtils?.weChatPay(
                    any.appid,
                    any.partnerid,
                    any.prepayid,
                    any.packageX,
                    any.noncestr,
                    any.timestamp,
                    any.sign
                )
            }

            override fun payErr(errtisp: String) {
                SubLoading.closeDialog(mSubDialog)
                showToast(errtisp)
            }

        })
    }

    /**
     * Releases the payment helper, but only if a WeChat payment created one.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (payUtils != null) {
            payUtils!!.onDestroy()
        }
    }

    /**
     * Sends the id as orderId; on success the page is reloaded by id alone, which picks up the new
     * status.
     */
    fun confirmReceive(masterOrderId: Int) {
        showSubLoading()
        val params: HttpParams = HttpParams()
        params.put("orderId", masterOrderId)
        OkgoNet.getInstance()
            .post(
                "https://api.shop.example/app/order/use/updateTakeDelivery",
                params,
                object : HoCallback<String>(true) {
                    override fun handleSuccess(
                        json: String,
                        response: HoBaseResponse<String>
                    ) {
                        SubLoading.closeDialog(mSubDialog)
                        getDetail(masterOrderId, "")
                    }

                    override fun onErrorResponse(err: String) {
                        SubLoading.closeDialog(mSubDialog)
                        showToast(err)
                    }
                })
    }

    /**
     * Reloads with the last rendered id because the WeChat flow gives back no order data.
     */
    fun onWechatPaySuccess() {
        getDetail(mMasterOrderId, "")
    }

    /**
     * The request uses the orderId passed in, while the reload uses mMasterOrderId, the order now
     * on screen, and the server's message is shown as a toast.
     */
    fun cancelOrder(orderId: Int) {
        showSubLoading()
        val params: HttpParams = HttpParams()
        params.put("orderId", orderId)
        OkgoNet.getInstance()
            .post(
                "https://api.shop.example/app/order/use/updateMasterOrder",
                params,
                object : HoCallback<String>(true) {
                    override fun handleSuccess(
                        json: String,
                        response: HoBaseResponse<String>
                    ) {
                        SubLoading.closeDialog(mSubDialog)
                        showToast(response.msg)
                        getDetail(mMasterOrderId, "")
                    }

                    override fun onErrorResponse(err: String) {
                        SubLoading.closeDialog(mSubDialog)
                        showToast(err)
                    }
                })
    }

    /**
     * A result counts only if it is non-null, isGain is true and prizeName is set; a pop result
     * with a null prizeUrl shows nothing, and a non-pop result shows a toast instead.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        data?.let {
            val result = it.getParcelableExtra<LIkeResult>("data")
            if (null != result &&
                result.isGain &&
                null != result.prizeName
            ) {
                if (result.isPop) {
                    if (result.prizeUrl != null) {
                        showPopup(
                            result.prizeName,
                            result.prizeUrl
                        )
                    }
                } else {
                    Global.showToast("恭喜您获得" + result.prizeName + "非遗小票")
                }
            }
        }
    }

    /**
     * The popup is built with the application context, while MasterActivityPopup itself receives
     * this activity, and it is placed at the bottom with a status bar shadow.
     */
    private fun showPopup(prizeName: String, prizeUrl: String) {
        XPopup.Builder(applicationContext)
            .popupPosition(PopupPosition.Bottom)//手动指定弹窗的位置
            .hasStatusBarShadow(true)
            .asCustom(MasterActivityPopup(this, prizeName, prizeUrl))
            .show()
    }
}
