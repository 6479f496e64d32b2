/*
 * Shows a bottom popup offering two payment options, stored as tag 1 for the `w_pay_tv` view and
 * tag 2 for `al_pay_tv`. Tapping either option writes the companion `PAY_TAG` and restyles both
 * views through `SelectViewUtils.setPayRes`. Submit passes the current tag to `Call.call` and then
 * dismisses. `PAY_TAG` starts at 1 and persists across instances, so reopening restores the last
 * choice.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.goods.popup

import android.annotation.SuppressLint
import android.content.Context
import android.widget.ImageView
import android.widget.TextView

import io.dcloud.m.cangpinpiao.d3.pcz.cn.R
import io.dcloud.m.cangpinpiao.d3.pcz.cn.goods.view.SelectViewUtils
import io.dcloud.m.cangpinpiao.d3.pcz.cn.widget.BottomPopupViewBottomHeight

import m.widget.ext.click

@SuppressLint("ViewConstructor")
class PayTypePopup(
    context: Context,
    var mCall: Call
) :
    BottomPopupViewBottomHeight(context) {

    interface Call {
        fun call(type: Int)
    }

    companion object {
        // Selected pay option, kept between popup instances
        var PAY_TAG = 1
    }

    override fun onCreate() {
        super.onCreate()
        findViewById<ImageView>(R.id.close_iamge).click { dismiss() }
        findViewById<TextView>(R.id.sub_tv).click {
            // The callback fires before dismissal and gets whatever tag was last tapped or
            // restored.
            mCall.call(PAY_TAG)
            dismiss()
        }

        findViewById<TextView>(R.id.w_pay_tv).click {
            PAY_TAG = 1
            SelectViewUtils.setPayRes(findViewById<TextView>(R.id.w_pay_tv), findViewById<TextView>(R.id.al_pay_tv), PAY_TAG)
        }
        findViewById<TextView>(R.id.al_pay_tv).click {
            PAY_TAG = 2
            SelectViewUtils.setPayRes(findViewById<TextView>(R.id.w_pay_tv), findViewById<TextView>(R.id.al_pay_tv), PAY_TAG)
        }
        // Applies the stored tag's styling when the popup opens. Every branch makes the same call,
        // so any value is passed straight to `setPayRes`.
        when (PAY_TAG) {
            2 -> SelectViewUtils.setPayRes(findViewById<TextView>(R.id.w_pay_tv), findViewById<TextView>(R.id.al_pay_tv), PAY_TAG)
            1 -> SelectViewUtils.setPayRes(findViewById<TextView>(R.id.w_pay_tv), findViewById<TextView>(R.id.al_pay_tv), PAY_TAG)
            else -> SelectViewUtils.setPayRes(findViewById<TextView>(R.id.w_pay_tv), findViewById<TextView>(R.id.al_pay_tv), PAY_TAG)
        }
    }

    override fun getImplLayoutId(): Int {
        return R.layout.popup_paytype
    }
}
