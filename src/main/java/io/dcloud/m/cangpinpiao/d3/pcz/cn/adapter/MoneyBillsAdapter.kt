/*
 * Renders wallet transaction rows. The payTime string is split into a date part and a time part.
 * The numeric codes for payment method, flow direction and order type become fixed Chinese labels.
 * The amount is then signed and coloured. The amount step reads back the text already written into
 * tv_money, so it depends on the formatted value set earlier in the same convert call.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.adapter

import android.view.View
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.drabetor.bimuyu.utils.Utils

import io.dcloud.m.cangpinpiao.d3.pcz.cn.R
import io.dcloud.m.cangpinpiao.d3.pcz.cn.global.Global
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model.MoneyBillsInfo

import java.text.SimpleDateFormat

class MoneyBillsAdapter(data: MutableList<MoneyBillsInfo>) : BaseQuickAdapter<MoneyBillsInfo, BaseViewHolder>(R.layout.item_money_bills, data) {
    /**
     * These formatters are kept per adapter and reused on every bind. SimpleDateFormat holds
     * mutable state, so they must only be used from one thread.
     */
    val formatDate = SimpleDateFormat("yyyy.MM.dd")
    val formatTime = SimpleDateFormat("HH:mm:ss")
    /**
     * Input pattern for payTime. A value in yyyy-MM-dd HH:mm:ss form is rewritten as yyyy.MM.dd
     * for tv_date and HH:mm:ss for tv_time.
     */
    val format = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")

    override fun convert(helper: BaseViewHolder?, item: MoneyBillsInfo?) {
        if (item == null) return
        // A payTime that does not match the input pattern makes parse throw ParseException here.
        // This call is outside the try block further down, so the exception leaves convert.
        helper!!.setText(R.id.tv_date, formatDate.format(format.parse(item.payTime)))
        helper.setText(R.id.tv_time, formatTime.format(format.parse(item.payTime)))
        when (item.payWay) {
            1 -> {//微信
                helper.setText(R.id.tv_pay_way, "微信")
            }
            2 -> {//支付宝
                helper.setText(R.id.tv_pay_way, "支付宝")
            }
            3 -> {//钱包
                helper.setText(R.id.tv_pay_way, "钱包")
            }
            4 -> {//线下
                helper.setText(R.id.tv_pay_way, "线下")
            }
            else -> {
                // Unknown codes write an empty string instead of skipping the view, so a recycled
                // row never keeps the previous item's label. The flow and order-type switches
                // below follow the same rule.
                helper.setText(R.id.tv_pay_way, "")
            }
        }
        //流向 1=流入，2=流出
        when (item.flow) {
            1 -> {
                helper.setText(R.id.tv_flow, "流入")
            }
            2 -> {
                helper.setText(R.id.tv_flow, "流出")
            }
            else -> {
                helper.setText(R.id.tv_flow, "")
            }

        }
        // Written unsigned first. The try block below parses this same text back into a Double to
        // decide the sign prefix and colour.
        helper.setText(R.id.tv_money, Utils.doubleFromat(item.realityTotalPrice).toString())

        when (item.orderType) {
            1 -> {
                helper.setText(R.id.tv_order_type, "首发订单")
            }
            2 -> {
                helper.setText(R.id.tv_order_type, "流通订单")
            }
            3 -> {
                helper.setText(R.id.tv_order_type, "抵用订单")
            }
            4 -> {
                helper.setText(R.id.tv_order_type, "首发退款")
            }
            5 -> {
                helper.setText(R.id.tv_order_type, "抵用退款")
            }
            else -> {
                helper.setText(R.id.tv_order_type, "")
            }
        }


        try {
            // Positive amounts turn red and get a leading plus. If the text does not parse as a
            // Double, the catch leaves the unsigned text and whatever colour the recycled view
            // already had.
            if (((helper.getView<View>(R.id.tv_money) as TextView).text.toString().toDouble()) > 0) {
                helper.setTextColor(R.id.tv_money, Global.getColor(R.color.color_E62326)!!)
                helper.setText(R.id.tv_money, "+" + Utils.doubleFromat(item.realityTotalPrice).toString())
            } else {
                // Negative amounts turn green. Their text already parsed as below zero, so it
                // carries its own minus sign and is not rewritten.
                if (((helper.getView<View>(R.id.tv_money) as TextView).text.toString().toDouble()) < 0) {
                    helper.setTextColor(R.id.tv_money, Global.getColor(R.color.color_166214)!!)
                } else {
                    // Zero is shown in grey but still gets a plus prefix, like a positive amount.
                    helper.setTextColor(R.id.tv_money, Global.getColor(R.color.color_333333)!!)
                    helper.setText(R.id.tv_money, "+" + Utils.doubleFromat(item.realityTotalPrice).toString())
                }
            }
        } catch (e: Exception) {

        }

    }
}
