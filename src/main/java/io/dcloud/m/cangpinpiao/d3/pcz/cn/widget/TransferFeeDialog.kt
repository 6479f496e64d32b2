/*
 * Bottom dialog that shows the product name and the chosen limited numbers, checks the entered
 * transfer price and passes it to the callback. The layout must contain every id looked up in
 * onCreate.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.widget

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import io.dcloud.m.cangpinpiao.d3.pcz.cn.R
import io.dcloud.m.cangpinpiao.d3.pcz.cn.global.Global
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model.MyDepositInfo

/**
 * Asks the transfer price per ticket for the deposited tickets chosen in info.selectCodeData and
 * hands it to the callback.
 */
class TransferFeeDialog(context: Context, private val layoutRes: Int, private val info: MyDepositInfo?, private val callback: TransferStatusCallback) :
    Dialog(context, R.style.MyDialogStyleBottom) {

    interface TransferStatusCallback {
        /**
         * Gets the trimmed text as typed, e.g. "12.50" stays "12.50".
         */
        fun callbackBidPrice(bidPrice: String)
        fun loadingFinish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(layoutRes)
        window?.apply {
            decorView.setPadding(0, 0, 0, 0)
            val lp = attributes
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT
            lp.gravity = Gravity.BOTTOM
            attributes = lp
        }
        setCanceledOnTouchOutside(true)

        findViewById<TextView>(R.id.tv_product_name).text = info?.name
        findViewById<TextView>(R.id.product_number_list_tv).text =
            "限量编号：" + (info?.selectCodeData?.joinToString(",") { it.commodityNo } ?: "")
        findViewById<View>(R.id.iv_close).setOnClickListener { dismiss() }
        val edtPrice = findViewById<EditText>(R.id.edt_price)
        findViewById<View>(R.id.tv_confirm).setOnClickListener {
            val price = edtPrice.text.toString().trim()
            // Empty, non-numeric, zero or negative input such as "", "abc" or "0" shows a toast
            // and keeps the dialog open.
            if (price.toDoubleOrNull() == null || price.toDouble() <= 0) {
                Global.showToast("请输入转让价格")
                return@setOnClickListener
            }
            callback.callbackBidPrice(price)
            dismiss()
        }
        // Runs when the dialog is first shown, after its views are wired.
        callback.loadingFinish()
    }
}
