/*
 * Shows one first-release order, fetched by its id. onResume reloads the detail each time, and
 * every response rebuilds the whole page from the returned order. The order status sets the label
 * and what the two bottom buttons do. The red button leads to payment (a pay-type dialog, then
 * WeChat or Alipay), a shipping reminder, receipt confirmation or review. When a courier order is
 * awaiting receipt, logistics are fetched separately and shown two entries at a time until
 * expanded. Shared state includes orderId, the logistics lists and the loading dialog mSubDialog,
 * which showSubLoading opens before most requests and the callbacks close.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.activity

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager

import com.alibaba.android.arouter.launcher.ARouter
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.enums.PopupPosition
import com.lzy.okgo.model.HttpParams
import com.drabetor.bimuyu.utils.Utils

import io.dcloud.m.cangpinpiao.d3.pcz.cn.R
import io.dcloud.m.cangpinpiao.d3.pcz.cn.adapter.LogisticsAdapter
import io.dcloud.m.cangpinpiao.d3.pcz.cn.global.AppConstant
import io.dcloud.m.cangpinpiao.d3.pcz.cn.global.Global
import io.dcloud.m.cangpinpiao.d3.pcz.cn.goods.model.WeChatPayResultModel
import io.dcloud.m.cangpinpiao.d3.pcz.cn.goods.pay.PayUtils
import io.dcloud.m.cangpinpiao.d3.pcz.cn.http.CommRequstHandle
import io.dcloud.m.cangpinpiao.d3.pcz.cn.http.HoBaseResponse
import io.dcloud.m.cangpinpiao.d3.pcz.cn.http.HoCallback
import io.dcloud.m.cangpinpiao.d3.pcz.cn.http.OkgoNet
import io.dcloud.m.cangpinpiao.d3.pcz.cn.main.popup.MasterActivityPopup
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model.LIkeResult
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model.Logistics100Info
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model.LogisticsInfo
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model.OrderDetailInfo
import io.dcloud.m.cangpinpiao.d3.pcz.cn.widget.BottomDialog
import io.dcloud.m.cangpinpiao.d3.pcz.cn.widget.MidDialog
import io.dcloud.m.cangpinpiao.d3.pcz.cn.widget.PayTypeDialog

import java.util.ArrayList

import kotlinx.android.synthetic.main.activity_order_detail.*

import m.base.view.activity.BaseActivity
import m.widget.ext.click
import m.widget.loading.SubLoading

import org.jetbrains.anko.sdk27.coroutines.onClick

class OrderDetailActivity : BaseActivity() {

    override fun getLayoutId(): Int = R.layout.activity_order_detail
    /**
     * Set when WeChat is chosen in the pay dialog and again when the payment request succeeds,
     * then released in onDestroy; it stays null if WeChat is never used.
     */
    var payUtils: PayUtils? = null
    private val mGoodData by lazy {
        ArrayList<String>()
    }
    /**
     * Inflates one item_first_order_good row per commodity in refreshPage.
     */
    private val mInflater by lazy {
        LayoutInflater.from(this)
    }
    /**
     * Read from the intent in binds; it is 0 when the extra is missing, and that 0 is still sent
     * with the detail request.
     */
    var orderId: Int = 0

    /**
     * Every entry from the last logistics response; the adapter switches to it once the expand
     * control is tapped.
     */
    private val mLogisticsAll by lazy {
        mutableListOf<LogisticsInfo>()
    }
    /**
     * Holds only the first two entries, and only when the response has more than two; it backs the
     * adapter until expansion.
     */
    private val mLogisticsTwo by lazy {
        mutableListOf<LogisticsInfo>()
    }
    /**
     * Created on first use with mLogisticsTwo; refreshLogisticsList and the expand click swap its
     * data with setNewData.
     */
    private val mLogisticsAdapter by lazy {
        LogisticsAdapter(R.layout.item_logistics, mLogisticsTwo)
    }
    /**
     * Request code checked in onActivityResult; a RESULT_OK for it triggers a detail reload.
     */
    val TO_COMMENT = 6

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // binds only wires views and reads the id; the data load happens in onResume, so it
        // repeats after returning from payment or other screens.
        binds()
    }

    private fun binds() {
        // Dark status-bar font is turned off and the status-bar spacing is tied to top_view; the
        // chain does nothing when mImmersionBar is null.
        mImmersionBar?.statusBarDarkFont(false, 0.2f)?.statusBarView(top_view)?.init()
        toolbar.setBackClickListener(this)
        toolbar.setTitle("首发订单详情")
        orderId = intent.getIntExtra("orderId", 0)
        // The gray button always opens the contact sheet; refreshPage only changes its visibility.
        tv_gray_btn.click {
            showContactServiceDialog()
        }

        // refreshPage makes this icon visible only when takeType is not 1.
        iv_question.click {
            showQuestionDialog()
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs after onCreate and after every return to the screen, so the detail is fetched again
        // each time.
        reloadPage()
    }

    /**
     * Opens the loading dialog that getDetail's callbacks close, on success or on error.
     */
    fun reloadPage() {
        showSubLoading()
        getDetail(orderId)
    }

    /**
     * 显示问号dialog
     */
    private fun showQuestionDialog() {
        // Only the close icon is wired to dismiss the dialog here.
        val midDialog = MidDialog(this, R.layout.dialog_question)
        midDialog.show()
        midDialog.findViewById<View>(R.id.iv_close).click {
            midDialog.dismiss()
        }
    }

    /**
     * 显示联系客服dialog
     */
    private fun showContactServiceDialog() {
        // The sheet offers three actions: phone, online customer service and cancel.
        val dialog = BottomDialog(this, R.layout.dialog_contact_service)
        dialog.run {
            show()
            findViewById<TextView>(R.id.tv_phone).setOnClickListener {
                // The sheet is dismissed before the confirmation alert, so only one dialog is on
                // screen.
                dismiss()
                val builder = AlertDialog.Builder(this@OrderDetailActivity)
                val alertDialog =
                    builder.setTitle("拨打电话")
                        .setMessage(Global.getString(R.string.consultation_hotline))
                        .setPositiveButton(
                            "呼叫"
                        ) { _, _ ->
                            this@OrderDetailActivity.startActivity(
                                Intent(
                                    Intent.ACTION_DIAL,
                                    Uri.parse("tel:" + Global.getString(R.string.consultation_hotline))
                                )
                            )
                        }
                        .setNegativeButton("取消"
                        ) { _, _ ->
                        }.show()
                // Button colors are set after show() because getButton returns the button views
                // only once the dialog has been created.
                val buttonColor = resources.getColor(R.color.normal_blue);
                alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(buttonColor);
                alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(buttonColor);
            }
            findViewById<LinearLayout>(R.id.ll_customer_service).setOnClickListener {
                // Unlike the phone action, this one leaves the sheet open behind the opened
                // screen.
                CustomerServiceActivity.launch(this@OrderDetailActivity)
            }
            findViewById<View>(R.id.tv_cancel).click {
                dismiss()
            }
        }
    }


    /**
     * On success the loading dialog closes, the page is redrawn and then the agreement request is
     * sent with the returned order code. On failure the dialog closes and the message is toasted.
     */
    fun getDetail(orderId: Int) {
        val httpParams = HttpParams()
        httpParams.put("orderId", orderId)
        OkgoNet.getInstance()
            .post("https://api.shop.example/app/order/selectFirstOrderDetail", httpParams, object :
                HoCallback<OrderDetailInfo>() {

                override fun handleSuccess(json: String, bean: HoBaseResponse<OrderDetailInfo>) {
                    SubLoading.closeDialog(mSubDialog)
                    (bean.data as OrderDetailInfo).apply {
                        // refreshPage runs before the agreement call, so the screen updates
                        // without waiting for that request.
                        refreshPage(this)
                        getAgreementData(orderCode)
                    }
                }

                override fun onErrorResponse(str: String) {
                    SubLoading.closeDialog(mSubDialog)
                    showToast(str)
                }
            })
    }

    /**
     * Rebuilds every section from one detail object and does nothing for null. Because it runs on
     * each reload, the red button's style and enabled state are reset first, undoing the grayed
     * state that orderOption(1) leaves.
     */
    private fun refreshPage(orderDetailInfo: OrderDetailInfo?) {
        orderDetailInfo?.apply {
            tv_red_btn.setBackgroundResource(R.drawable.shape_red_stroke_4radius)
            tv_red_btn.setTextColor(Global.getColor(R.color.color_E62326)!!)
            tv_red_btn.isEnabled = true
            // An empty order code is labelled as a large-customer order; otherwise takeType 1
            // reads as courier and any other value as storage.
            if (TextUtils.isEmpty(orderCode)) {
                tv_order_code.text = "大客户订单"
            } else {
                tv_order_code.text = "订单号${orderCode}（${
                    when (takeType) {
                        1 -> "快递"
                        else -> "寄存"
                    }
                }）"
            }
            // Each branch sets the buttons and yields the label. For example, status 2 shows both
            // buttons, and the red one sends doType 1 with the order id.
            val status = when (orderStatus) {
                1 -> {
                    tv_gray_btn.visibility = View.VISIBLE
                    tv_red_btn.visibility = View.VISIBLE
                    tv_red_btn.text = "立即付款"
                    tv_red_btn.click {
                        // The dialog starts from the order's current payWay and shows totalPrice;
                        // the chosen tag picks WeChat or Alipay, and any other tag does nothing.
                        val showPayDialog =
                            PayTypeDialog(this@OrderDetailActivity, payWay, totalPrice, object : PayTypeDialog.Callback { override fun payWayCallback(payTag: Int) {
                                when (payTag) {
                                    PayTypeDialog.PayType.WX_PAY.value -> {
                                        payUtils = PayUtils.getInstance(this@OrderDetailActivity)
                                        wechatPay(orderCode)
                                    }
                                    PayTypeDialog.PayType.ALI_PAY.value -> {
                                        aliPay(orderCode)
                                    }
                                }
                            } })
                        showPayDialog.show()
                    }
                    "待支付"
                }
                2 -> {
                    tv_gray_btn.visibility = View.VISIBLE
                    tv_red_btn.visibility = View.VISIBLE
                    tv_red_btn.text = "提醒发货"
                    tv_red_btn.click {
                        showSubLoading()
                        // doType 1 is the reminder; its success only grays out the red button and
                        // does not reload.
                        orderOption(1, orderId)
                    }
                    "待发货"
                }
                3 -> {
                    tv_red_btn.text = "确定收货"
                    // Only courier orders (takeType 1) show buttons at this status; storage orders
                    // hide both, and INVISIBLE still keeps their space.
                    if (takeType == 1) {
                        tv_gray_btn.visibility = View.VISIBLE
                        tv_red_btn.visibility = View.VISIBLE
                    } else {
                        tv_gray_btn.visibility = View.INVISIBLE
                        tv_red_btn.visibility = View.INVISIBLE
                    }
                    tv_red_btn.click {
                        // Confirming in the dialog sends doType 2, whose success reloads the page.
                        showConfirmDialog(orderId)
                    }
                    "待收货"
                }
                4 -> {
                    tv_gray_btn.visibility = View.VISIBLE
                    tv_red_btn.visibility = View.VISIBLE
                    tv_red_btn.text = "评价"
                    tv_red_btn.click(OrderDetailActivityRefreshPageLambda4(this, this@OrderDetailActivity))
                    "待评价"
                }
                5 -> {
                    tv_gray_btn.visibility = View.VISIBLE
                    tv_red_btn.visibility = View.INVISIBLE
                    "交易完成"
                }
                6 -> {
                    tv_gray_btn.visibility = View.INVISIBLE
                    tv_red_btn.visibility = View.INVISIBLE
                    "交易取消"
                }
                7 -> {
                    tv_gray_btn.visibility = View.INVISIBLE
                    tv_red_btn.visibility = View.INVISIBLE
                    "售后"
                }
                8 -> {
                    // GONE here, unlike INVISIBLE in the other statuses, frees the buttons' space;
                    // the large-customer label replaces the order number even when a code exists.
                    tv_gray_btn.visibility = View.GONE
                    tv_red_btn.visibility = View.GONE
                    tv_order_code.text = "大客户订单"
                    "转账未确认"
                }
                else -> {
                    // Any status outside 1 to 8 hides both buttons and is labelled as purchased.
                    tv_gray_btn.visibility = View.INVISIBLE
                    tv_red_btn.visibility = View.INVISIBLE
                    "已购买"
                }
            }
            tv_status.text = status
            // Old rows are removed first, so a reload does not duplicate commodities.
            ll_good_container.removeAllViews()
            orderCommodity.forEachIndexed { index, commodity ->
                val view =
                    mInflater.inflate(
                        R.layout.item_first_order_good,
                        ll_good_container,
                        false
                    )
                // The row was inflated with attachToRoot false, so the container's layout params
                // apply while addView attaches it explicitly.
                val viewDivision = view.findViewById<View>(R.id.view_division)
                ll_good_container.addView(view)
                // the last item has no divider below it
                if (index == orderCommodity.size - 1) {
                    viewDivision.visibility = View.GONE
                }
                val ivGood = view.findViewById<ImageView>(R.id.iv_good)
                // When the picture is null no image is requested, and the ImageView keeps what the
                // layout sets.
                commodity.commodityPic?.apply {
                    Global.displayImage(this, ivGood)
                }
                view.findViewById<TextView>(R.id.tv_good_name).text = commodity.commodityName

                view.findViewById<TextView>(R.id.tv_master_name).text = commodity.masterName

                view.findViewById<TextView>(R.id.tv_code).text = "藏品票编码：${commodity.commodityCode}"
                view.findViewById<TextView>(R.id.tv_count).text = "数量：${commodity.number}"
                view.findViewById<TextView>(R.id.tv_limit_no).text = "限量编号：${commodity.commodityNo}"

                view.findViewById<TextView>(R.id.tv_now_price).text =
                    "¥" + Utils.doubleFromat(commodity.sellPrice)

                // A tapped row opens the progress screen through ARouter with the master name, the
                // order code and requestType "2"; any exception while building or navigating
                // becomes the unsupported-version toast.
                view.click {
                    try {
                        val postcard =
                            ARouter.getInstance().build(AppConstant.Router.ROUTE_WATCH_PROGRESS_INFO_ACTIVITY)
                        postcard.withString("masterName", commodity.masterName)
                        postcard.withString("orderNo", orderCode)
                        postcard.withString("requestType", "2")
                        postcard.navigation(this@OrderDetailActivity)
                    } catch (e: Exception) {
                        showToast("您的版本暂不支持该功能")
                    }
                }

                // The after-sale button appears only for rows whose isAfterSaleBtn is set.
                view.findViewById<TextView>(R.id.tv_apply_sale).run {
                    if (commodity.isAfterSaleBtn) {
                        visibility = View.VISIBLE
                    } else {
                        visibility = View.GONE
                    }
                    onClick {
                        // Status 7 opens the refund detail for this row, and a null cartId is sent
                        // as "-1".
                        if (orderStatus == 7) {
                            RefundDetailInfoActivity.launch(
                                this@OrderDetailActivity,
                                orderCode,
                                (commodity.cartId ?: -1).toString()
                            )
                        } else {
                            // Any other order opens the after-sale application for this row.
                            OrderDetailActivityRefreshPageLambda6(commodity, orderDetailInfo, this@OrderDetailActivity).invoke()
                        }
                    }
                }
            }
            // For example, two commodities with totalNumber 5 read 共2款丨5张.
            tv_count_total.text = "共${orderCommodity.size}款丨${totalNumber}张"
            tv_total.text = "合计：¥${Utils.doubleFromat(totalPrice)}"

            // Courier orders title the block as delivery info and hide the question icon; storage
            // orders show it as contact info.
            if (takeType == 1) {
                tv_address_str.text = "快递收货信息"
                iv_question.visibility = View.GONE
            } else {
                iv_question.visibility = View.VISIBLE
                tv_address_str.text = "寄存联系信息"
            }
            tv_contact.text = "联系人：${orderDetailInfo.receiptName}"

            tv_phone.text = orderDetailInfo.receiptPhone

            tv_address.text = "联系地址：${orderDetailInfo.receiptAddress}"
            // The address title and container are hidden when receiptName is null.
            if (orderDetailInfo.receiptName == null) {
                ll_address_title.visibility = View.GONE
                rl_address_container.visibility = View.GONE
            }
            // The logistics block appears only when a courier company is set and the status is 3;
            // the timeline arrives later from getLogistics.
            if (orderDetailInfo.deliveryCompany.isNullOrEmpty()) {
                ll_logistics.visibility = View.GONE
            } else if(orderDetailInfo.orderStatus==3){
                ll_logistics.visibility = View.VISIBLE
                getLogistics(orderDetailInfo.deliveryCode, orderDetailInfo.deliveryNumber)
                tv_logistics.text =
                    orderDetailInfo.deliveryCompany + orderDetailInfo.deliveryNumber

                // Expanding swaps the adapter to the full list and hides the toggle and its
                // divider line.
                ll_open_close.click {
                    mLogisticsAdapter.setNewData(mLogisticsAll)
                    ll_open_close.visibility = View.GONE
                    view_logistics_line.visibility = View.GONE
                }
            }else {
                ll_logistics.visibility = View.GONE
            }
            tv_order_time.text = createTime
            tv_pay_time.text = payTime
            // Any payWay other than WeChat, Alipay or offline transfer is shown as wallet payment.
            tv_pay_type.text = when (payWay) {
                PayTypeDialog.PayType.WX_PAY.value -> {
                    "微信支付"
                }
                PayTypeDialog.PayType.ALI_PAY.value -> {
                    "支付宝支付"
                }
                PayTypeDialog.PayType.OFFLINE_PAY.value -> {
                    "线下转账"
                }
                else -> {
                    "钱包支付"
                }
            }
            tv_pack.text = planName
            // Type 1 is a personal invoice, and type 2 is a company invoice that adds the taxpayer
            // number. Any other type hides the section, but the content line is appended in every
            // case. Example: type 2 gives three lines (company name, taxpayer number, content).
            ll_invoice.run {
                visibility = View.VISIBLE
                val strBuilder = StringBuilder()
                if (orderDetailInfo.invoiceType == 1) {
                    //个人
                    strBuilder.append("个人发票-${orderDetailInfo.invoiceCompanyName}")
                    strBuilder.append(System.getProperty("line.separator"))
                } else if (orderDetailInfo.invoiceType == 2) {
                    //企业
                    strBuilder.append("企业发票-${orderDetailInfo.invoiceCompanyName}")
                    strBuilder.append(System.getProperty("line.separator"))
                    strBuilder.append("纳税人识别号：${orderDetailInfo.invoiceCode}")
                    strBuilder.append(System.getProperty("line.separator"))
                } else {
                    ll_invoice.visibility = View.GONE
                }
                tv_invoice.text =
                    strBuilder.append("发票内容：${orderDetailInfo.invoiceContent}").toString()
            }
            tv_remark.text = orderDetailInfo.remak

            tv_good_price_total.text = "¥${Utils.doubleFromat(orderDetailInfo.commodityPrice)}"
            tv_deliver_price.text = "¥${Utils.doubleFromat(orderDetailInfo.deliverPrice)}"
            tv_pack_price.text = "¥${Utils.doubleFromat(orderDetailInfo.planPrice)}"
            tv_cut.text = "- ¥${Utils.doubleFromat(orderDetailInfo.discount)}"
            tv_pay_money.text = "¥${Utils.doubleFromat(orderDetailInfo.realityTotalPrice)}"

            // Packaging and delivery-fee rows apply only to courier orders.
            if (takeType == 1) {
                ll_pack.visibility = View.VISIBLE
                ll_deliver_price.visibility = View.VISIBLE
                ll_pack_price.visibility = View.VISIBLE
            } else {
                ll_pack.visibility = View.GONE
                ll_deliver_price.visibility = View.GONE
                ll_pack_price.visibility = View.GONE
            }
            tv_produce.text = produceName
        }
    }

    /**
     * Requests signed WeChat payment parameters for the order code. On success it stores this
     * activity in Global.orderDetailActivity and passes the seven fields to PayUtils.weChatPay. On
     * failure it closes the loading dialog and toasts the message.
     */
    fun wechatPay(orderCode: String) {
        showSubLoading()
        CommRequstHandle.wechatPayFirstOrder(orderCode, object : CommRequstHandle.Companion.PayCallback {
            override fun paySuccess(bean: Any) {
                Global.orderDetailActivity = this@OrderDetailActivity
                SubLoading.closeDialog(mSubDialog)
                val value = bean as WeChatPayResultModel
                // The instance is fetched again here, so payUtils is set even when this method is
                // called without the pay dialog.
                payUtils = PayUtils.getInstance(this@OrderDetailActivity)
                payUtils?.weChatPay(
                    value.appid,
                    value.partnerid,
                    value.prepayid,
                    value.packageX,
                    value.noncestr,
                    value.timestamp,
                    value.sign
                )
            }

            override fun payErr(errTips: String) {
                SubLoading.closeDialog(mSubDialog)
                Toast.makeText(this@OrderDetailActivity, errTips, Toast.LENGTH_SHORT).show()
            }
        })
    }

    fun aliPay(orderCode: String) {
        showSubLoading()
        // the order string goes to the Alipay SDK, whose answer reloads the order or shows the failure
        CommRequstHandle.aliPayFirstOrder(orderCode, OrderDetailActivityAliPayCallback(this))
    }

    /**
     * Confirming closes the dialog and opens the loading indicator before sending doType 2;
     * cancelling only closes it.
     */
    fun showConfirmDialog(orderId: Int) {
        val dialog = MidDialog(this, R.layout.dialog_confirm_receive)
        dialog.run {
            show()
            findViewById<View>(R.id.tv_confirm).click {
                dismiss()
                showSubLoading()
                orderOption(2, orderId)
            }
            findViewById<View>(R.id.tv_cancel).click {
                dismiss()
            }
        }
    }

    /**
     * Errors are ignored and the logistics list stays as it was; a response whose data or inner
     * list is null changes nothing.
     */
    private fun getLogistics(deliveryCode: String, waybillNumber: String) {
        val httpParams = HttpParams()
        httpParams.put("deliveryCode", deliveryCode)
        httpParams.put("waybillNumber", waybillNumber)
        OkgoNet.getInstance().post("https://api.shop.example/getOrderDeliverMsg", httpParams, object :
            HoCallback<Logistics100Info>() {
            override fun onErrorResponse(str: String) {

            }

            override fun handleSuccess(json: String, bean: HoBaseResponse<Logistics100Info>) {
                (bean.data as Logistics100Info?)?.data?.run {
                    refreshLogisticsList(this)
                }

            }
        })
    }

    /**
     * Releases PayUtils after the base teardown; nothing happens when payUtils is null.
     */
    override fun onDestroy() {
        super.onDestroy()
        payUtils?.onDestroy()
    }

    /**
     * Both lists are cleared first, so repeated reloads do not pile up entries. Example: 5 entries
     * show entries 0 and 1 with the toggle visible, while 2 entries are all shown and the toggle
     * is left unchanged. The layout manager and adapter are set again on every call.
     */
    private fun refreshLogisticsList(data: MutableList<LogisticsInfo>) {
        mLogisticsAll.clear()
        mLogisticsTwo.clear()
        mLogisticsAll.addAll(data)
        // The check is strictly greater than two: with exactly two entries there is nothing to
        // collapse.
        if (data.size > 2) {
            mLogisticsTwo.add(data[0])
            mLogisticsTwo.add(data[1])
            mLogisticsAdapter.setNewData(mLogisticsTwo)
            ll_open_close.visibility = View.VISIBLE
            view_logistics_line.visibility = View.VISIBLE
        } else {
            mLogisticsAdapter.setNewData(mLogisticsAll)
        }
        rv_logistics.layoutManager = LinearLayoutManager(this)
        rv_logistics.adapter = mLogisticsAdapter

    }

    /**
     * doType 1 (the shipping reminder) grays out and disables the red button. Any other doType,
     * here 2 from the receipt dialog, opens the loading dialog again and reloads the detail.
     * Errors close the dialog and toast the message.
     */
    fun orderOption(doType: Int, orderId: Int) {
        val httpParams = HttpParams()
        httpParams.put("doType", doType)
        httpParams.put("orderId", orderId)
        OkgoNet.getInstance().post("https://api.shop.example/app/order/updateFirstOrder", httpParams, object :
            HoCallback<String>(true) {

            override fun handleSuccess(json: String, bean: HoBaseResponse<String>) {
                SubLoading.closeDialog(mSubDialog)
                showToast(bean.msg)
                if (doType == 1) {
                    tv_red_btn.setBackgroundResource(R.drawable.shape_gray_stroke_4radius)
                    tv_red_btn.isEnabled = false
                    tv_red_btn.setTextColor(Global.getColor(R.color.color_999999)!!)
                } else {
                    showSubLoading()
                    getDetail(orderId)
                }
            }

            override fun onErrorResponse(str: String) {
                SubLoading.closeDialog(mSubDialog)
                showToast(str)
            }
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // This reload and the prize check below are independent: any returned Intent with a
        // LIkeResult extra is checked, whatever the request code or result.
        if (requestCode == TO_COMMENT && resultCode == Activity.RESULT_OK) {
            getDetail(orderId)
        }
        if (data != null) {
            val extra = data.getParcelableExtra<LIkeResult>("data")
            extra?.run {
                // A prize needs isGain and a name. isPop chooses the popup, shown only when a URL
                // exists, over a plain toast.
                if (isGain && prizeName != null) {
                    //弹出去抽奖的dialog提示
                    if (isPop) {
                        if (prizeUrl != null) {
                            showPopup(prizeName, prizeUrl)
                        }
                    } else {
                        Global.showToast("恭喜您获得${prizeName}非遗小票")
                    }

                }
            }
        }

    }

    //显示弹出去抽奖的提示框
    private fun showPopup(prizeName: String, prizeUrl: String) {
        // The builder takes the application context, while the popup itself is given the activity.
        XPopup.Builder(this@OrderDetailActivity.applicationContext)
            .popupPosition(PopupPosition.Bottom)
            .hasStatusBarShadow(true)
            .asCustom(
                MasterActivityPopup(
                    this@OrderDetailActivity,
                    prizeName,
                    prizeUrl
                )
            )
            .show()
    }

    /**
     * Posts the order code with orderType 1. Both outcomes are ignored, so the page neither waits
     * for this request nor reacts to it.
     */
    private fun getAgreementData(orderCode: String) {
        val params = HttpParams()
        params.put("orderCode", orderCode)
        params.put("orderType", 1)
        OkgoNet.getInstance()
            .post("https://api.shop.example/gridOrderAgree", params, object :
                HoCallback<Any>() {

                override fun handleSuccess(json: String, bean: HoBaseResponse<Any>) {
                }

                override fun onErrorResponse(str: String) {
                }
            })
    }

    companion object
}
