/*
 * Shows a bottom-sheet dialog for one deposit item, where the user pays for an offline order with
 * WeChat Pay or Alipay and then gets a QR code. onCreate fills the views from selectProduct and
 * wires the close and pay buttons. pay() checks the order code, calls Callback.showDialog, and
 * posts to API.payOfflineOrder, with payWay 1 for WeChat and 2 for Alipay. Each reply calls
 * Callback.hideDialog and hands the returned parameters to PayUtils. Alipay reports its result
 * through a listener, while the WeChat path keeps the dialog in Global.ticketCreditDialog. On
 * success the price views are swapped for the code and its QR image.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.widget

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.lzy.okgo.model.HttpParams

import io.dcloud.m.cangpinpiao.d3.pcz.cn.R
import io.dcloud.m.cangpinpiao.d3.pcz.cn.global.Global
import io.dcloud.m.cangpinpiao.d3.pcz.cn.goods.model.WeChatPayResultModel
import io.dcloud.m.cangpinpiao.d3.pcz.cn.goods.pay.PayUtils
import io.dcloud.m.cangpinpiao.d3.pcz.cn.http.API
import io.dcloud.m.cangpinpiao.d3.pcz.cn.http.HoBaseResponse
import io.dcloud.m.cangpinpiao.d3.pcz.cn.http.HoCallback
import io.dcloud.m.cangpinpiao.d3.pcz.cn.http.OkgoNet
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model.MyDepositInfo
import io.dcloud.m.cangpinpiao.d3.pcz.cn.utils.RegionParseUtil
import io.dcloud.m.cangpinpiao.d3.pcz.cn.utils.ZxingQRcode

import m.util.dip2px

/**
 * The private constructor only sets the theme and layout. Callers use the secondary constructor,
 * which needs an Activity because PayUtils.getInstance is given that activity later.
 */
class TicketCreditDialog private constructor(context: Context, themeResId: Int, private val mLayoutRes: Int) : Dialog(context, themeResId) {
    internal var payUtils: PayUtils? = null
    private var codeStr: String? = null
    internal var callback: Callback? = null
    internal var activity: Activity? = null
    private var selectProduct: MyDepositInfo? = null

    /**
     * Pins the bottom dialog style. The order code, callback and product are stored here and read
     * only after onCreate runs.
     */
    constructor(context: Activity, layoutRes: Int, selectProduct: MyDepositInfo?, codeStr: String?, callback: Callback?) : this(context, R.style.MyDialogStyleBottom, layoutRes) {
        this.codeStr = codeStr
        this.callback = callback
        this.activity = context
        this.selectProduct = selectProduct
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(mLayoutRes)

        val window = window
        // Clearing the decor padding and setting MATCH_PARENT width makes the sheet span the full
        // screen width at the bottom.
        window!!.decorView.setPadding(0, 0, 0, 0)
        val lp = window.attributes
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT
        lp.gravity = Gravity.BOTTOM
        window.attributes = lp

        setCanceledOnTouchOutside(true)
        // With no product, only a toast is shown and initView is skipped. The pay buttons then
        // never get listeners, so no payment can start.
        if (selectProduct == null) {
            Global.showToast("数据错误，请重新尝试")
        } else {
            initView()
            initData()
        }

        // Any dismissal, including a tap outside, releases the PayUtils instance created by the
        // last payment reply, if there was one.
        setOnDismissListener({
            payUtils?.onDestroy()
        })
    }

    private fun initView() {
        selectProduct?.also {
            val commodityPic = it.commodityPic
            commodityPic?.also {
                Global.displayImage(it, findViewById(R.id.ProductImage))
            }
            val name = it.name
            name?.also {
                // Names longer than 6 characters are cut with RegionParseUtil.subStr(name, 6). A
                // 6-character name is shown unchanged.
                val s = if (it.length > 6) RegionParseUtil.subStr(it, 6) else it
                findViewById<TextView>(R.id.name).text = s
            }
            val masterName = it.masterName
            masterName?.also {
                findViewById<TextView>(R.id.temp_master_name).text = masterName
                findViewById<TextView>(R.id.credit_to_master).text = "抵用过户给大师作者：$masterName"
            }
            val commodityCode = it.commodityCode//商品货号
            commodityCode?.also {
                findViewById<TextView>(R.id.remark).text = it
            }
            val selectCodeData = it.selectCodeData
            selectCodeData?.also { selectCodeData ->
                findViewById<TextView>(R.id.count).text = selectCodeData.size.toString()
            }
            // Joins every commodityNo with commas and sums every storagePrice. For example,
            // entries ("A", 100.0) and ("B", 50.5) give "A,B" and 150.5, which is passed to
            // Global.format. A null or empty list gives an empty list text and 0.0.
            val numlist = StringBuilder()
            var balance = 0.0
            it.selectCodeData?.forEach {
                // The comma goes in only once something has been appended, so the first number has
                // no leading separator.
                if (numlist.isNotBlank()) {
                    numlist.append(",")
                }
                numlist.append(it.commodityNo)
                balance += it.storagePrice
            }
            findViewById<TextView>(R.id.mainNum).text = "限量编号：$numlist"
            findViewById<TextView>(R.id.credit_mon).text = Global.format(balance)
        }


        findViewById<ImageView>(R.id.close).setOnClickListener {
            dismiss()
        }

        //微信支付
        findViewById<TextView>(R.id.wx_pay).setOnClickListener {
            // Both buttons pass the codeStr given at construction, not a value read from the
            // views.
            pay(1, codeStr)
        }
        //支付宝支付
        findViewById<TextView>(R.id.al_pay).setOnClickListener {
            pay(2, codeStr)
        }
    }

    /**
     * 支付
     */
    fun pay(payment: Int, codeStr: String?) {
        // A null or blank code stops here, before showDialog, so no loading state is left open.
        if (codeStr == null || codeStr.isBlank()) {
            Global.showToast("单号数据错误，请重新下单")
            return
        }
        callback?.showDialog()
        // Only 1 selects WeChat. Any other value goes to Alipay.
        if (payment == 1) {
            wx(codeStr)
        } else {
            ap(codeStr)
        }
    }

    /**
     * 获取微信支付参数
     */
    private fun wx(data: String) {
        val params = HttpParams()
        params.put("orderCategory", 1)
        //参数orderCode, 交易单号
        params.put("orderCode", data)
        //支付方式 1 微信APP 2 支付宝APP
        params.put("payWay", 1)

        // showDialog was called in pay(), so both the success and the error branch must call
        // hideDialog to close it.
        OkgoNet.getInstance().post(
                API.payOfflineOrder,
                params,
                object : HoCallback<WeChatPayResultModel>() {
                    override fun handleSuccess(json: String, response: HoBaseResponse<WeChatPayResultModel>) {
                        callback?.hideDialog()
                        // No result listener is passed to weChatPay. Instead the dialog is kept in
                        // Global, and payOrderSuccessful and payOrderFailure are public so they
                        // can be called from outside this class.
                        Global.ticketCreditDialog = this@TicketCreditDialog
                        val data = response.data
                        payUtils = PayUtils.getInstance(activity)
                        // Each field may be null if the response has no data. The null values are
                        // passed through to PayUtils unchecked.
                        payUtils?.weChatPay(
                                data?.appid,
                                data?.partnerid,
                                data?.prepayid,
                                data?.packageX,
                                data?.noncestr,
                                data?.timestamp,
                                data?.sign)
                    }

                    override fun onErrorResponse(err: String) {
                        Global.showToast(err)
                        callback?.hideDialog()
                    }
                })
    }


    /**
     * 获取支付宝支付参数
     */
    private fun ap(data: String) {
        val params = HttpParams()
        params.put("orderCategory", 1)
        //参数orderCode, 交易单号
        params.put("orderCode", data)
        //支付方式 1 微信APP 2 支付宝APP
        params.put("payWay", 2)

        OkgoNet.getInstance().post(
                API.payOfflineOrder,
                params,
                object : HoCallback<String>(true) {
                    // The Alipay order string comes from response.dataStr, not from a typed model.
                    override fun handleSuccess(json: String, response: HoBaseResponse<String>) {
                        callback?.hideDialog()
                        payUtils = PayUtils.getInstance(activity)
                        // Success leads to the QR view. Failure shows resultStatus and then the
                        // generic failure toast.
                        payUtils?.payV2(response.dataStr, object : PayUtils.OnAliPayResultListener {
                            override fun onPaySucceed(resultStatus: String, resultInfo: String) {
                                payOrderSuccessful()
                            }

                            override fun onPayFailed(resultStatus: String, resultInfo: String) {
                                Global.showToast(resultStatus)
                                payOrderFailure()
                            }
                        })
                    }

                    override fun onErrorResponse(err: String) {
                        Global.showToast(err)
                        callback?.hideDialog()
                    }
                })
    }

    fun payOrderFailure() {
        Global.showToast("支付失败")
    }

    fun payOrderSuccessful() {
        Global.showToast("支付成功")
        showQRCode()
    }

    /**
     * Must run after onCreate with a product set, because it looks up views from the content
     * layout by id.
     */
    private fun showQRCode() {
        findViewById<LinearLayout>(R.id.show_price_name_layout).visibility = View.GONE
        findViewById<TextView>(R.id.credit_to_master).visibility = View.GONE
        findViewById<TextView>(2131232249).visibility = View.GONE

        findViewById<TextView>(R.id.credit_code).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.qr_code).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tips1).visibility = View.VISIBLE
        // A null offlineTime is shown as 0 minutes.
        findViewById<TextView>(R.id.tips1).text = "提示：\n请把以上二维码交给大师扫码确认，${selectProduct?.offlineTime
                ?: 0}分钟内未完成扫码确认则超时自动取消本次抵用。自动进行退款。"
        findViewById<TextView>(R.id.credit_code).text = "线下抵用编号：$codeStr"
        // The QR image encodes the same codeStr shown in the text above, at 150dp square converted
        // to pixels.
        findViewById<ImageView>(R.id.qr_code).setImageBitmap(ZxingQRcode.createQRImage(codeStr, dip2px(context, 150F), dip2px(context, 150F)))
    }

    private fun initData() {

    }

    /**
     * showDialog is called just before a payment request, and hideDialog once that request
     * succeeds or fails.
     */
    interface Callback {
        fun showDialog()
        fun hideDialog()
    }
}
