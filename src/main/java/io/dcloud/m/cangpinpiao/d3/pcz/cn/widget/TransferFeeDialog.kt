package io.dcloud.m.cangpinpiao.d3.pcz.cn.widget

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.WindowManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import com.drabetor.bimuyu.utils.Utils
import com.lzy.okgo.model.HttpParams

import io.dcloud.m.cangpinpiao.d3.pcz.cn.R
import io.dcloud.m.cangpinpiao.d3.pcz.cn.global.Global
import io.dcloud.m.cangpinpiao.d3.pcz.cn.http.API
import io.dcloud.m.cangpinpiao.d3.pcz.cn.http.HoBaseResponse
import io.dcloud.m.cangpinpiao.d3.pcz.cn.http.HoCallback
import io.dcloud.m.cangpinpiao.d3.pcz.cn.http.OkgoNet
import io.dcloud.m.cangpinpiao.d3.pcz.cn.main.model.HandingFee
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model.MyDepositInfo

/**
 * Bottom sheet that asks the price of each picked number of a deposit and shows the circulation
 * service fee it costs (the rate and minimum come from the server). loadingFinish is called once the
 * fee settings have answered; a confirmed price goes to callbackBidPrice.
 */
class TransferFeeDialog private constructor(context: Context, themeResId: Int, private val mLayoutRes: Int) : Dialog(context, themeResId) {

    interface TransferStatusCallback {
        fun callbackBidPrice(bidPrice: String)
        fun loadingFinish()
    }

    private var myDepositInfo: MyDepositInfo? = null
    private var callback: TransferStatusCallback? = null
    private var handingFee: HandingFee? = null

    constructor(context: Context, layoutRes: Int, myDepositInfo: MyDepositInfo?, callback: TransferStatusCallback)
            : this(context, R.style.MyDialogStyleBottom, layoutRes) {
        this.myDepositInfo = myDepositInfo
        this.callback = callback
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(mLayoutRes)
        window!!.decorView.setPadding(0, 0, 0, 0)
        val lp = window!!.attributes
        lp.width = WindowManager.LayoutParams.MATCH_PARENT
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT
        lp.gravity = Gravity.BOTTOM
        window!!.attributes = lp
        setCanceledOnTouchOutside(true)

        val codes = myDepositInfo?.selectCodeData ?: mutableListOf()
        findViewById<TextView>(R.id.tv_product_name).text = "藏品票：${myDepositInfo?.name ?: ""}"
        findViewById<TextView>(R.id.code_list_tv).text = "编号：" + codes.joinToString(",") { it.commodityNo }
        val priceEdit = findViewById<EditText>(R.id.et_price)
        priceEdit.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                showFee()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })
        findViewById<ImageView>(R.id.iv_close).setOnClickListener { dismiss() }
        findViewById<TextView>(R.id.tv_confirm).setOnClickListener {
            val price = priceEdit.text.toString().trim()
            if (price.toDoubleOrNull() == null) {
                Global.showToast("请输入每张价格")
                return@setOnClickListener
            }
            dismiss()
            callback?.callbackBidPrice(price)
        }
        loadFee()
    }

    private fun loadFee() {
        OkgoNet.getInstance().post(API.paymentChannels, HttpParams(), object : HoCallback<HandingFee>() {
            override fun handleSuccess(json: String, response: HoBaseResponse<HandingFee>) {
                handingFee = response.data
                showFee()
                callback?.loadingFinish()
            }

            override fun onErrorResponse(err: String) {
                Global.showToast(err)
                callback?.loadingFinish()
            }
        })
    }

    /** The fee of the whole transfer: price × numbers × rate %, at least the minimum fee. */
    private fun showFee() {
        val fee = handingFee ?: return
        val rate = fee.serviceRate.toDoubleOrNull() ?: 0.0
        val minimum = fee.servicePrice.toDoubleOrNull() ?: 0.0
        val price = findViewById<EditText>(R.id.et_price).text.toString().toDoubleOrNull()
        val count = myDepositInfo?.selectCodeData?.size ?: 0
        val text = "流通服务费率为${fee.serviceRate}%，最低流通服务费为${fee.servicePrice}元"
        findViewById<TextView>(R.id.tv_fee).text = if (price == null || count == 0) text
        else text + "\n预计流通服务费：${Utils.doubleFromat(maxOf(price * count * rate / 100, minimum))}元"
    }
}
