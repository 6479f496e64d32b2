/*
 * Shows the confirmation screen for exchanging points for a commodity. It fills the product area
 * from a JSON string extra and loads the user's address list. It also asks the server for the
 * shipping fee whenever the address or the quantity changes. Submitting first creates an order on
 * the server, then pays the shipping fee by the chosen way: WeChat through PayUtils.weChatPay,
 * Alipay through PayUtils.payV2, or wallet balance through a direct request. The fields
 * mAddressId, totalNum, mPayWay, mLogisticFee and mOrderId are written by click handlers and
 * network callbacks and read at submission. The successful paths open ScoreConvertDetailActivity
 * with the exchange id and finish this screen.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Html
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.fragment.app.FragmentActivity

import com.lzy.okgo.model.HttpParams
import com.drabetor.bimuyu.utils.Utils

import io.dcloud.m.cangpinpiao.d3.pcz.cn.R
import io.dcloud.m.cangpinpiao.d3.pcz.cn.global.Global
import io.dcloud.m.cangpinpiao.d3.pcz.cn.goods.model.WeChatPayResultModel
import io.dcloud.m.cangpinpiao.d3.pcz.cn.goods.pay.PayResultModel
import io.dcloud.m.cangpinpiao.d3.pcz.cn.goods.pay.PayUtils
import io.dcloud.m.cangpinpiao.d3.pcz.cn.http.CommRequstHandle
import io.dcloud.m.cangpinpiao.d3.pcz.cn.http.HoBaseResponse
import io.dcloud.m.cangpinpiao.d3.pcz.cn.http.HoCallback
import io.dcloud.m.cangpinpiao.d3.pcz.cn.http.OkgoNet
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model.AddressInfo
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model.ScoreSubmitOrderInfo
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model.SystemTxt
import io.dcloud.m.cangpinpiao.d3.pcz.cn.widget.PayTypeDialog

import kotlinx.android.synthetic.main.activity_confirm_convert.*

import m.base.view.activity.BaseActivity
import m.widget.ext.click
import m.widget.loading.SubLoading

import org.jetbrains.anko.sdk27.coroutines.onClick
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.startActivityForResult
import org.json.JSONObject

/**
 * 确认兑换积分订单页
 */
class ConfirmConvertActivity : BaseActivity() {

    /**
     * Filled by getAddress from the list response; only its first entry is shown automatically.
     */
    private val mAddressData by lazy { mutableListOf<AddressInfo>() }
    /**
     * Points for a single item, read from the launch JSON; refreshTotal multiplies it by totalNum.
     */
    private var integral: Int = 0
    /**
     * Available stock from the JSON key number; it caps totalNum in the plus button and is checked
     * again on submit.
     */
    private var mNumber: Int = 0
    /**
     * Chosen quantity, starting at 1; the plus and minus buttons keep it between 1 and mNumber.
     */
    private var totalNum: Int = 1
    /**
     * Request code for AddressActivity; onActivityResult reacts to any RESULT_OK without comparing
     * it.
     */
    private val TO_ADDRESS = 8
    /**
     * Selected address id; 0 means none is selected yet, and the submit button refuses to
     * continue.
     */
    private var mAddressId: Int = 0
    private var commodityId: Int = 0
    /**
     * Held so onDestroy can release it after a WeChat or Alipay payment has started.
     */
    var payUtils: PayUtils? = null
    /**
     * Last shipping fee from getDeliverPrice; stays 0.0 until a response with non-empty data
     * arrives.
     */
    var mLogisticFee: Double = 0.0
    /**
     * Exchange id of the created order, set in payLogisticFee and used by the WeChat completion
     * paths.
     */
    private var mOrderId: Int = 0
    /**
     * Sent as payWay when creating the order and used by payLogisticFee to choose a branch; the
     * start value 1 selects the WeChat branch there.
     */
    var mPayWay: Int = 1
    override fun getLayoutId(): Int = R.layout.activity_confirm_convert

    companion object {
        /**
         * Passes the product JSON under the key JSON; refreshPage reads pic_url, commodityName,
         * integral, number and commodityId from it.
         */
        fun launch(activity: FragmentActivity, json: String) {
            activity.startActivity(Intent(activity, ConfirmConvertActivity::class.java).putExtra("JSON", json))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // All views and requests are set up here after the base class has applied the layout.
        binds()
    }
    private fun binds() {
        top_view.setBackgroundColor(Global.getColor(R.color.colorWhite)!!)
        mImmersionBar.statusBarDarkFont(true, 0.2f)
            .statusBarView(top_view).init()

        toolbar.setTitle("确认兑换订单")
        toolbar.setTitleColor(R.color.color_333333)
        toolbar.setColor(Global.getColor(R.color.colorWhite)!!)
        toolbar.setBackArrow(R.mipmap.icon_back_black)
        toolbar.setBackClickListener(this)
        val json = intent.getStringExtra("JSON")
        // The intro and address requests run before refreshPage, but their callbacks arrive later;
        // the address result then triggers the first fee request.
        getIntroduce()
        getAddress()
        refreshPage(json)

        tv_submit.click {
            // Checks run in this order, so a missing address is reported before a stock shortage.
            if (mAddressId == 0) {
                showToast("请添加收货地址")
                return@click
            }
            // Example: if the JSON has no number key, mNumber is 0, so totalNum 1 > 0 and the
            // stock toast appears.
            if (totalNum > mNumber) {
                showToast("库存不足")
                return@click
            }

            // The loading dialog opened here is closed in the createIntegralOrder callbacks.
            showSubLoading()
            submitConvert()
        }
    }

    private fun refreshPage(json: String?) {
        // A null extra becomes an empty object, so every opt call below returns its default, "" or
        // 0.
        val jsonObject = JSONObject(json ?: "{}")

        val imgUrl = jsonObject.optString("pic_url")
        // optString returns "" rather than null for a missing key, so this block always runs.
        imgUrl?.let {
            Global.displayImage(it,iv_good_pic)
        }

        tv_name_str.text = jsonObject.optString("commodityName")

        integral = jsonObject.optInt("integral")
        tv_score_per_one.text = "${integral}积分"

        mNumber = jsonObject.optInt("number")
        commodityId = jsonObject.optInt("commodityId")

        // Shows the totals before any fee has arrived, so the fee part shows 0.0 formatted.
        refreshTotal()
        fl_add.click {
            // Example: with mNumber 3 and totalNum 3 the tap is ignored; otherwise the fee is
            // requested again for the current address, even while mAddressId is still 0.
            if (totalNum < mNumber) {
                totalNum++
                tv_num.text = totalNum.toString()
                showSubLoading()
                getLogisticFee(mAddressId,totalNum)
            }
        }

        fl_minus.click {
            if (totalNum > 1) {
                totalNum--
                tv_num.text = totalNum.toString()
                showSubLoading()
                getLogisticFee(mAddressId,totalNum)
            }
        }

        fl_address.click {
            // The chosen address comes back through onActivityResult.
            startActivityForResult<AddressActivity>(TO_ADDRESS, "FROM_GET" to true)
        }

        rl_pay_type.onClick {
            // The dialog receives the current way and fee; its callback only updates mPayWay and
            // the label, and any value other than the WX and ALI enum values is labelled as
            // wallet.
            PayTypeDialog(this@ConfirmConvertActivity,mPayWay,mLogisticFee,object : PayTypeDialog.Callback{
                override fun payWayCallback(payWay: Int) {
                    mPayWay = payWay
                    tv_pay_type.text = if(mPayWay == PayTypeDialog.PayType.WX_PAY.value) {
                        "微信支付"
                    }else if (mPayWay == PayTypeDialog.PayType.ALI_PAY.value) {
                        "支付宝支付"
                    }else {
                        "钱包支付"
                    }
                }
            }).show()
        }
    }

    private fun refreshTotal() {
        // Example: totalNum 2 and integral 150 show 300 points.
        tv_score.text =  "所需积分" + (totalNum * integral) + "，支付运费"
        tv_deliver_total.text = Utils.doubleFromat(mLogisticFee)
    }

    private fun getAddress() {
        OkgoNet.getInstance().post("https://api.shop.example/app/infraAddress/list", object : HoCallback<MutableList<AddressInfo>>() {
            override fun handleSuccess(json: String, response: HoBaseResponse<MutableList<AddressInfo>>) {
                // Closes mSubDialog even though this request does not open it itself.
                SubLoading.closeDialog(mSubDialog)
                (response.data as MutableList<AddressInfo>).let {
                    mAddressData.clear()
                    mAddressData.addAll(it)
                    // An empty list shows the no-address panel and leaves mAddressId at 0.
                    if(mAddressData.size > 0) {
                        val item = mAddressData[0]
                        refreshAddress(item)
                        ll_no_address.visibility = View.GONE
                        rl_has_address.visibility = View.VISIBLE
                    }else {
                        ll_no_address.visibility = View.VISIBLE
                        rl_has_address.visibility = View.GONE
                    }

                }
            }

            override fun onErrorResponse(err: String) {
                SubLoading.closeDialog(mSubDialog)
                showToast(err)
            }

        })
    }

    private fun refreshAddress(addressInfo: AddressInfo) {
        tv_name.text = "收货人：${addressInfo.linkman}"
        val phone = addressInfo.phone
        // Splits the number into 3-4-4 groups, e.g. 12345678901 becomes "123 4567 8901";
        // subSequence throws if phone has fewer than 11 characters.
        val newPhone = "${phone.subSequence(0, 3)} ${phone.subSequence(3, 7)} ${phone.subSequence(7, 11)}"
        tv_phone.text = newPhone
        tv_address.text = "收货地址：${addressInfo.province}${addressInfo.city}${addressInfo.district}${addressInfo.address}"

        mAddressId = addressInfo.addressId
        // Each address change recomputes the fee for the current quantity.
        getLogisticFee(mAddressId,totalNum)
    }

    /**
     * Posts a points exchange with addressId, exchangeCount and id, then opens the details for the
     * integralCommodityExchangeId parsed from dataStr.
     */
    private fun submit() {
        val params = HttpParams()
        params.put("addressId", mAddressId)
        params.put("exchangeCount", totalNum)
        params.put("id", commodityId)

        OkgoNet.getInstance().post("https://api.shop.example/app/integralCommodity/exchange", params, object : HoCallback<String>(true) {
            override fun handleSuccess(json: String, response: HoBaseResponse<String>) {
                SubLoading.closeDialog(mSubDialog)
                val jsonObj = JSONObject(response.dataStr)
                val orderId = jsonObj.optInt("integralCommodityExchangeId")
                startActivity<ScoreConvertDetailActivity>("scoreOrderId" to orderId)
                finish()
            }

            override fun onErrorResponse(err: String) {
                SubLoading.closeDialog(mSubDialog)
                showToast(err)
            }
        })
    }

    /**
     * 提交兑换币支付
     */
    private fun submitConvert() {
        // The order is created with the current address, commodity, quantity and pay way; the fee
        // itself is paid in a second step.
        val params = HttpParams()
        params.put("addressId", mAddressId)
        params.put("commodityId", commodityId)
        params.put("number", totalNum)
        params.put("payWay", mPayWay)

        OkgoNet.getInstance()
            .post("https://api.shop.example/app/integralCommodityExchange/createIntegralOrder", params, object : HoCallback<ScoreSubmitOrderInfo>() {
                override fun handleSuccess(json: String, response: HoBaseResponse<ScoreSubmitOrderInfo>) {
                    // Closes the creation dialog first; each payment branch opens its own dialog.
                    SubLoading.closeDialog(mSubDialog)
                    //支付运费
                    payLogisticFee(response.data)
                }

                override fun onErrorResponse(err: String) {
                    SubLoading.closeDialog(mSubDialog)
                    Global.showToast(err)
                }
            })

    }

    //支付运费
    private fun payLogisticFee(data: ScoreSubmitOrderInfo?) {
        // A null data object does nothing, so the user stays on this screen.
        if(data != null) {
            mOrderId = data.integralCommodityExchangeId
            // 1 goes to WeChat and 2 to Alipay; any other value pays from the wallet, which gets
            // its loading dialog here because walletPay opens none.
            when (mPayWay) {
                1 -> wechatPay(data.orderCode,data.integralCommodityExchangeId)

                2 -> aliPay(data.orderCode,data.integralCommodityExchangeId)

                else -> {showSubLoading()
                    walletPay(data.orderCode,data.integralCommodityExchangeId)
                }
            }
        }
    }

    /**
     * Requests WeChat prepay parameters for orderCode; on success the result fields are handed to
     * PayUtils, and completion is expected through onWechatPaySuccess.
     */
    private fun wechatPay(orderCode: String,integralCommodityExchangeId: Int) {
        showSubLoading()
        CommRequstHandle.wechatPayScoreOrder(orderCode, object : CommRequstHandle.Companion.PayCallback {
            override fun paySuccess(any: Any) {
                // Stores this activity in Global before WeChat is launched.
                Global.confirmConvertActivity = this@ConfirmConvertActivity
                SubLoading.closeDialog(mSubDialog)
                any as WeChatPayResultModel
                payUtils =  PayUtils.getInstance(this@ConfirmConvertActivity)
                payUtils?.weChatPay(any.appid,any.partnerid,any.prepayid,any.packageX,
                    any.noncestr,any.timestamp,any.sign)
            }

            // Taken when the server reports that nothing needs paying, so the flow goes straight
            // to the details with mOrderId.
            override fun noNeedPaySuccess() {
                startActivity<ScoreConvertDetailActivity>("scoreOrderId" to mOrderId)
                finish()
            }

            override fun payErr(errtisp: String) {
                SubLoading.closeDialog(mSubDialog)
                Toast.makeText(this@ConfirmConvertActivity, errtisp, Toast.LENGTH_SHORT).show()
            }

        })
    }

    /**
     * Requests an Alipay order body for orderCode and passes it to payV2; the loading dialog stays
     * open until the Alipay listener reports a result.
     */
    private fun aliPay(orderCode: String,integralCommodityExchangeId: Int) {
        showSubLoading()
        CommRequstHandle.aliPayScoreOrder(orderCode, object : CommRequstHandle.Companion.PayCallback {
            override fun paySuccess(any: Any) {

                any as PayResultModel

                payUtils = PayUtils.getInstance(this@ConfirmConvertActivity)

                payUtils?.payV2(any.body, object : PayUtils.OnAliPayResultListener {
                    override fun onPaySucceed(
                        resultStatus: String,
                        resultInfo: String
                    ) {
                        SubLoading.closeDialog(mSubDialog)
                        // Uses the parameter, which holds the same id that payLogisticFee also
                        // copied into mOrderId.
                        startActivity<ScoreConvertDetailActivity>("scoreOrderId" to integralCommodityExchangeId)
                        finish()
                    }

                    override fun onPayFailed(
                        resultStatus: String,
                        resultInfo: String
                    ) {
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
     * Public completion point for WeChat; it relies on mOrderId having been set in payLogisticFee.
     */
    fun onWechatPaySuccess() {
        startActivity<ScoreConvertDetailActivity>("scoreOrderId" to mOrderId)
        finish()
    }

    /**
     * Pays from the wallet balance with orderCategory 1 and the orderCode; on success it shows the
     * server message and opens the details.
     */
    private fun walletPay(orderCode: String,integralCommodityExchangeId: Int) {
        val params = HttpParams()
        params.put("orderCategory",1)
        params.put("orderCode",orderCode)
        OkgoNet.getInstance().post("https://api.shop.example/app/integralCommodityExchange/pay/balancePayFirstOrder", params, object : HoCallback<String>(true) {
            override fun handleSuccess(json: String, response: HoBaseResponse<String>) {
                SubLoading.closeDialog(mSubDialog)
                showToast(response.msg)
                startActivity<ScoreConvertDetailActivity>("scoreOrderId" to integralCommodityExchangeId)
                finish()
            }

            override fun onErrorResponse(err: String) {
                SubLoading.closeDialog(mSubDialog)
                showToast(err)
            }
        })
    }

    /**
     * Loads a system text by a fixed id and renders it as HTML after the label; null data or null
     * text leaves the view unchanged.
     */
    private fun getIntroduce() {
        val params = HttpParams()
        val id = 12
        params.put("id",id)
        OkgoNet.getInstance().post("https://api.shop.example/app/systemText/get", params, object : HoCallback<SystemTxt>() {
            override fun handleSuccess(json: String, response: HoBaseResponse<SystemTxt>) {
                response.data?.let {
                    it.text?.let {
                        tv_introduce.text = Html.fromHtml("说明：${it}")
                    }
                }
            }

            override fun onErrorResponse(err: String) {
                showToast(err)
            }
        })
    }

    /**
     * Asks for the shipping fee of the given address, commodity and quantity; its callback updates
     * mLogisticFee and both fee labels.
     */
    private fun getLogisticFee(addressId: Int, number: Int) {
        val params = HttpParams()
        params.put("addressId",addressId)
        params.put("commodityId",commodityId)
        params.put("number",number)

        OkgoNet.getInstance().post("https://api.shop.example/app/integralCommodityExchange/getDeliverPrice", params, object : HoCallback<String>(true) {
            override fun handleSuccess(json: String, response: HoBaseResponse<String>) {
                SubLoading.closeDialog(mSubDialog)
                val price = response.dataStr
                // Empty data keeps the previous fee and labels.
                if(!TextUtils.isEmpty(price)) {
                    mLogisticFee =  price.toDouble()
                    tv_logistics_fee.text = "¥ ${Utils.doubleFromat(mLogisticFee)}"

                    refreshTotal()
                }
            }

            override fun onErrorResponse(err: String) {
                // Errors only close the dialog, so the previous fee stays shown and used.
                SubLoading.closeDialog(mSubDialog)
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases PayUtils only if a WeChat or Alipay payment created it.
        payUtils?.onDestroy()
    }

    // 获取钱包可用余额
    private fun getWalletBalance(llBalance: LinearLayout,tvSubmit: TextView) {
        OkgoNet.getInstance().post("https://api.shop.example/app/userWallet/getBalance", object : HoCallback<String>(true) {
            override fun handleSuccess(json: String, response: HoBaseResponse<String>) {
                SubLoading.closeDialog(mSubDialog)
                if(!TextUtils.isEmpty(response.dataStr)) {
                    val tvBalance = llBalance.getChildAt(0) as TextView
                    val tvWarn = llBalance.getChildAt(1) as TextView

                    tvBalance.text = "当前钱包可用余额¥${response.dataStr}"
                    if(response.dataStr.toDouble() <  mLogisticFee) {
                        tvWarn.visibility = View.VISIBLE
                        tvSubmit.isEnabled = false
                        tvSubmit.setBackgroundColor(Global.getColor(R.color.color_999999)!!)
                    }else {
                        tvWarn.visibility = View.GONE
                        tvSubmit.isEnabled = true
                        tvSubmit.setBackgroundColor(Global.getColor(R.color.color_E62326)!!)
                    }
                }
            }

            override fun onErrorResponse(err: String) {
                SubLoading.closeDialog(mSubDialog)
            }
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Any OK result is treated as an address pick, read from the INFO extra, and
        // refreshAddress then fetches a new fee.
        if (resultCode == Activity.RESULT_OK) {
            val addressInfo = data?.getParcelableExtra<AddressInfo>("INFO") as AddressInfo
            addressInfo?.let {
                refreshAddress(it)
                ll_no_address.visibility = View.GONE
                rl_has_address.visibility = View.VISIBLE
            }
        }
    }
}
