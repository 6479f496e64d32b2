/*
 * Renders a wallet list row for running-water and circulation entries. It takes the record from
 * the entity's orderLog or walletLog, maps its numeric type to a Chinese label and a +/- sign, and
 * shows time, label and signed amount. Outgoing types are green, other types stay red, and zero
 * amounts are grey with no sign.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.delegate

import android.graphics.Color
import android.widget.TextView

import io.dcloud.m.cangpinpiao.d3.pcz.cn.R
import io.dcloud.m.cangpinpiao.d3.pcz.cn.global.Global
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.activity.WalletActivity
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model.WalletDelegateEntity

import m.adapter.ItemDelegate
import m.adapter.ViewHolder

/**
 * 流通收支记录
 */
class TranslationDelegateDelegate(private val layoutId: Int) : ItemDelegate<WalletDelegateEntity> {
    /**
     * The layout comes from the constructor, so the same delegate can be registered with different
     * row layouts.
     */
    override fun getLayoutId(): Int = layoutId

    /**
     * Claims an item when its typeInt equals either the RUNNING_WATER or the TRANSLATION status
     * value, so one delegate handles both wallet tabs.
     */
    override fun isThisType(item: WalletDelegateEntity, position: Int): Boolean {
        return (item.typeInt == WalletActivity.Companion.DataStatus.RUNNING_WATER.value || item.typeInt==WalletActivity.Companion.DataStatus.TRANSLATION.value)
    }

    override fun bind(holder: ViewHolder, t: WalletDelegateEntity, position: Int) {
        val textView = holder.getView<TextView>(R.id.change_money)
        // Reset to red on every bind because rows are recycled; without this a row could keep a
        // previous row's green or grey colour. Incoming types never set a colour, so they show
        // this red.
        textView.setTextColor(Color.parseColor("#e62326"))
        t.orderLog?.let {
            holder.setText(m.R.id.time, it.createTime)
            var mType = "未知"
            var mChangType = ""
            val tvStatus = holder.getView<TextView>(R.id.status)
            // A type not listed here keeps the label "未知", no sign and the red colour.
            when (it.type) {
                3 -> {
                    mType = "首发购入"
                    mChangType = "-"
                    // Green is applied only to the types shown with a "-" sign, that is 1, 3, 4,
                    // 6, 7 and 11.
                    textView.setTextColor(Color.parseColor("#166214"))
                }
                5 -> {
                    mType = "流通收入"
                    mChangType = "+"
                }
                4 -> {
                    mType = "流通支出"
                    mChangType = "-"
                    textView.setTextColor(Color.parseColor("#166214"))
                }
                10 -> {
                    mType = "首发退款"
                    mChangType = "+"
                }
                11 -> {
                    mType = "提货订单支出"
                    mChangType = "-"
                    textView.setTextColor(Color.parseColor("#166214"))
                }
                6 -> {
                    mType = "求购支出"
                    mChangType = "-"
                    textView.setTextColor(Color.parseColor("#166214"))
                }
                8 -> {
                    mType = "求购收入"
                    mChangType = "+"
                }
                7 -> {
                    mType = "抵用支出"
                    mChangType = "-"
                    textView.setTextColor(Color.parseColor("#166214"))
                }
                9 -> {
                    mType = "抵用退款"
                    mChangType = "+"
                }
                1 -> {
                    mType = "提现"
                    mChangType = "-"
                    textView.setTextColor(Color.parseColor("#166214"))
                }
                2 -> {
                    mType = "充值"
                    mChangType = "+"
                }
            }
            tvStatus.text = mType
            // A zero amount overrides the sign and colour picked above. For example, type 4 with
            // 0.0 is shown grey with no "-" rather than green "-0".
            if (it.transactionAmount == 0.0){
                mChangType=""
                textView.setTextColor(Color.parseColor("#333333"))
            }
            // The sign is a plain string prefix on the formatted amount, so the amount itself is
            // expected to be non-negative.
            holder.setText(R.id.change_money, "$mChangType${Global.format(it.transactionAmount)}")
        }
        // Uses the same type table as the orderLog block. If both logs are present, this block
        // runs second and overwrites time, label and amount text. The colour is not reset here, so
        // a colour set above stays when this type sets none.
        t.walletLog?.let {
            holder.setText(m.R.id.time, it.createTime)
            var mType = "未知"
            var mChangType = ""
            var tvStatus = holder.getView<TextView>(R.id.status)
            when (it.type) {
                3 -> {
                    mType = "首发购入"
                    mChangType = "-"
                    textView.setTextColor(Color.parseColor("#166214"))
                }
                5 -> {
                    mType = "流通收入"
                    mChangType = "+"
                }
                4 -> {
                    mType = "流通支出"
                    mChangType = "-"
                    textView.setTextColor(Color.parseColor("#166214"))
                }
                10 -> {
                    mType = "首发退款"
                    mChangType = "+"
                }
                11 -> {
                    mType = "提货订单支出"
                    mChangType = "-"
                    textView.setTextColor(Color.parseColor("#166214"))
                }
                6 -> {
                    mType = "求购支出"
                    mChangType = "-"
                    textView.setTextColor(Color.parseColor("#166214"))
                }
                8 -> {
                    mType = "求购收入"
                    mChangType = "+"
                }
                7 -> {
                    mType = "抵用支出"
                    mChangType = "-"
                    textView.setTextColor(Color.parseColor("#166214"))
                }
                9 -> {
                    mType = "抵用退款"
                    mChangType = "+"
                }
                1 -> {
                    mType = "提现"
                    mChangType = "-"
                    textView.setTextColor(Color.parseColor("#166214"))
                }
                2 -> {
                    mType = "充值"
                    mChangType = "+"
                }
            }
            tvStatus.text = mType
            if (it.transactionAmount == 0.0){
                mChangType=""
                textView.setTextColor(Color.parseColor("#333333"))
            }
            holder.setText(R.id.change_money, "$mChangType${Global.format(it.transactionAmount)}")
        }

    }

    /**
     * Partial payload updates are ignored, so a row refreshed with payloads keeps what it already
     * shows.
     */
    override fun bindPayloads(holder: ViewHolder, t: WalletDelegateEntity, position: Int, payloads: MutableList<Any>) {
    }

}
