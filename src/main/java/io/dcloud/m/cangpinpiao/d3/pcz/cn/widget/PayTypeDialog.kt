/*
 * A bottom-sheet dialog that lets the user pick one of four payment methods and returns the choice
 * as an Int through Callback when the submit button is tapped. The selection lives in payTypeTemp,
 * and switchType restyles all four tabs from it. Choosing the wallet tab also requests the wallet
 * balance, compares it with totalPrice, and enables or disables submit from the reply. Closing
 * through iv_close or a touch outside sends nothing to the callback.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.widget

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import io.dcloud.m.cangpinpiao.d3.pcz.cn.R
import io.dcloud.m.cangpinpiao.d3.pcz.cn.global.Global
import io.dcloud.m.cangpinpiao.d3.pcz.cn.http.HoBaseResponse
import io.dcloud.m.cangpinpiao.d3.pcz.cn.http.HoCallback
import io.dcloud.m.cangpinpiao.d3.pcz.cn.http.OkgoNet
import kotlinx.android.synthetic.main.dialog_pay_type_new.*
import org.jetbrains.anko.sdk27.coroutines.onClick

/**
 * initPayWay sets the first selection, and totalPrice is used only for the wallet balance check.
 * The callback receives a value only from the submit button.
 */
class PayTypeDialog(context: Context, private val initPayWay: Int, private val totalPrice: Double, val callback: Callback) : Dialog(context, R.style.MyDialogStyleBottom) {

    /**
     * These Int values are what payTypeTemp stores and what payWayCallback receives. The dialog
     * compares raw Ints and never holds the enum itself.
     */
    enum class PayType(val value: Int) {
        WX_PAY(1),//微信支付
        ALI_PAY(2),//支付宝支付
        OFFLINE_PAY(3),//线下支付
        WALLET_PAY(4),//钱包支付
    }

    interface Callback {
        fun payWayCallback(payWay: Int)
    }

    /**
     * The WX_PAY default is overwritten by initPayWay in init before anything reads it.
     */
    private var payTypeTemp = PayType.WX_PAY.value

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_pay_type_new)
        // Clearing the decor padding and using a MATCH_PARENT width lets the sheet span the full
        // screen width along the bottom edge.
        window!!.decorView.setPadding(0, 0, 0, 0)
        val lp = window!!.attributes
        lp.width = WindowManager.LayoutParams.MATCH_PARENT
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT
        lp.gravity = Gravity.BOTTOM
        window!!.attributes = lp
        setCanceledOnTouchOutside(true)
        // init runs after setContentView because it reads views from the layout set here.
        init()
    }

    /**
     * This reads ll_second_line from the layout set in onCreate, so it is meant to be called once
     * the dialog has been created.
     */
    fun isShowSecondLine(isShow: Boolean) {
        if (isShow) {
            ll_second_line.visibility = View.VISIBLE
        } else {
            ll_second_line.visibility = View.GONE
        }
    }

    private fun init() {
        // If initPayWay matches none of the PayType values, switchType changes no views. Submit
        // would still return that unmatched value.
        payTypeTemp = initPayWay
        switchType(payTypeTemp)
        iv_close.onClick {
            dismiss()
        }

        // The value sent is whatever payTypeTemp holds at the moment of the tap.
        tv_submit.onClick{
            callback.payWayCallback(payTypeTemp)
            dismiss()
        }
        tv_wechat.onClick {
            payTypeTemp = PayType.WX_PAY.value
            switchType(payTypeTemp)
        }
        tv_ali.onClick {
            payTypeTemp = PayType.ALI_PAY.value
            switchType(payTypeTemp)
        }
        tv_wallet.onClick {
            payTypeTemp = PayType.WALLET_PAY.value
            switchType(payTypeTemp)
        }

        tv_offline.onClick {
            payTypeTemp = PayType.OFFLINE_PAY.value
            switchType(payTypeTemp)
        }
    }

    /**
     * Each branch gives the chosen tab icon_pay_type and red text, and gives the other three the
     * grey background and grey text. The parameter shadows the field of the same name.
     */
    private fun switchType(payTypeTemp: Int) {
        if (payTypeTemp == PayType.WX_PAY.value) {
            tv_wechat.setBackgroundResource(R.mipmap.icon_pay_type)
            tv_wechat.setTextColor(Global.getColor(R.color.color_E62326)!!)
            tv_ali.setBackgroundResource(R.drawable.shape_order_adbg)
            tv_ali.setTextColor(Global.getColor(R.color.color_999999)!!)
            tv_wallet.setBackgroundResource(R.drawable.shape_order_adbg)
            tv_wallet.setTextColor(Global.getColor(R.color.color_999999)!!)
            tv_offline.setBackgroundResource(R.drawable.shape_order_adbg)
            tv_offline.setTextColor(Global.getColor(R.color.color_999999)!!)

            // Submit is re-enabled and the balance row hidden here because an earlier wallet check
            // may have disabled submit.
            tv_submit.isEnabled = true
            ll_balance.visibility = View.INVISIBLE
            tv_submit.setBackgroundColor(Global.getColor(R.color.color_E62326)!!)
        } else if (payTypeTemp == PayType.ALI_PAY.value) {
            tv_ali.setBackgroundResource(R.mipmap.icon_pay_type)
            tv_ali.setTextColor(Global.getColor(R.color.color_E62326)!!)
            tv_wechat.setBackgroundResource(R.drawable.shape_order_adbg)
            tv_wechat.setTextColor(Global.getColor(R.color.color_999999)!!)
            tv_wallet.setBackgroundResource(R.drawable.shape_order_adbg)
            tv_wallet.setTextColor(Global.getColor(R.color.color_999999)!!)
            tv_offline.setBackgroundResource(R.drawable.shape_order_adbg)
            tv_offline.setTextColor(Global.getColor(R.color.color_999999)!!)

            tv_submit.isEnabled = true
            ll_balance.visibility = View.INVISIBLE
            tv_submit.setBackgroundColor(Global.getColor(R.color.color_E62326)!!)
        } else if (payTypeTemp == PayType.OFFLINE_PAY.value) {//线下支付
            tv_ali.setBackgroundResource(R.drawable.shape_order_adbg)
            tv_ali.setTextColor(Global.getColor(R.color.color_999999)!!)
            tv_wechat.setBackgroundResource(R.drawable.shape_order_adbg)
            tv_wechat.setTextColor(Global.getColor(R.color.color_999999)!!)
            tv_wallet.setBackgroundResource(R.drawable.shape_order_adbg)
            tv_wallet.setTextColor(Global.getColor(R.color.color_999999)!!)
            tv_offline.setBackgroundResource(R.mipmap.icon_pay_type)
            tv_offline.setTextColor(Global.getColor(R.color.color_E62326)!!)

            tv_submit.isEnabled = true
            ll_balance.visibility = View.INVISIBLE
            tv_submit.setBackgroundColor(Global.getColor(R.color.color_E62326)!!)
        } else if (payTypeTemp == PayType.WALLET_PAY.value) {//钱包支付
            tv_wallet.setBackgroundResource(R.mipmap.icon_pay_type)
            tv_wallet.setTextColor(Global.getColor(R.color.color_E62326)!!)
            tv_wechat.setBackgroundResource(R.drawable.shape_order_adbg)
            tv_wechat.setTextColor(Global.getColor(R.color.color_999999)!!)
            tv_ali.setBackgroundResource(R.drawable.shape_order_adbg)
            tv_ali.setTextColor(Global.getColor(R.color.color_999999)!!)
            tv_offline.setBackgroundResource(R.drawable.shape_order_adbg)
            tv_offline.setTextColor(Global.getColor(R.color.color_999999)!!)

            // The wallet branch does not set submit itself. Its enabled state is decided by the
            // balance reply, and the balance is fetched again on every tap of the wallet tab.
            ll_balance.visibility = View.VISIBLE
            getWalletBalance()
        }
    }

    /**
     * The code treats the first two children of ll_balance as TextViews: a status line and a
     * low-balance tip.
     */
    private fun getWalletBalance() {
        OkgoNet.getInstance().post("https://api.shop.example/app/userWallet/getBalance", object : HoCallback<String>(true) {
            override fun handleSuccess(json: String, response: HoBaseResponse<String>) {
                // When dataStr is empty, neither the balance row nor the submit button changes.
                if (!TextUtils.isEmpty(response.dataStr)) {
                    val tvStatus = ll_balance.getChildAt(0) as TextView
                    val tvTip = ll_balance.getChildAt(1) as TextView

                    tvStatus.text = "当前钱包可用余额¥${response.dataStr}"
                    // A balance equal to the price is enough. With dataStr "50" and totalPrice
                    // 80.0, 50.0 < 80.0, so the tip shows and submit is disabled and grey. With
                    // "80", submit stays enabled.
                    if (response.dataStr.toDouble() < totalPrice) {
                        tvTip.visibility = View.VISIBLE
                        tv_submit.isEnabled = false
                        tv_submit.setBackgroundColor(Global.getColor(R.color.color_999999)!!)
                    } else {
                        tvTip.visibility = View.GONE
                        tv_submit.isEnabled = true
                        tv_submit.setBackgroundColor(Global.getColor(R.color.color_E62326)!!)
                    }
                }
            }

            // On failure the balance row and submit state stay exactly as switchType left them.
            override fun onErrorResponse(err: String) {

            }
        })
    }
}
