/*
 * A TextWatcher for either input of the buy dialog. After each edit it recomputes the total from
 * both fields and writes it into the dialog's commodity_total_price label. It never changes the
 * fields themselves, only that label.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.main.activity

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import android.widget.TextView
import io.dcloud.m.cangpinpiao.d3.pcz.cn.R
import io.dcloud.m.cangpinpiao.d3.pcz.cn.global.Global
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model.CommodityStrikePriceInfo
import io.dcloud.m.cangpinpiao.d3.pcz.cn.widget.BottomDialog

/**
 * 输入变化时重新计算总价
 */
class CommodityCountWatcher(
    private val evenCommodityPrice: EditText,
    private val commodityCount: EditText,
    private val activity: FindBuyActivity,
    private val commodityStrikePriceInfo: CommodityStrikePriceInfo,
    private val ticketDetailDialog: BottomDialog
) : TextWatcher {
    /**
     * Reads both fields rather than s, so the total follows whichever field changed.
     */
    override fun afterTextChanged(s: Editable?) {
        val price = evenCommodityPrice.text.toString()
        val count = commodityCount.text.toString()
        // With an empty or unreadable price the total text is left as it was.
        if (price.toDoubleOrNull() != null) {
            // Only BUY_COUNT multiplies by count, e.g. 12.50 × 3 = 37.50; an empty count gives
            // 0.00. Other types show the unit price as the total.
            val total = if (activity.buyType == FindBuyActivity.BuyType.BUY_COUNT) {
                // count.toInt runs only for a non-blank count, and the product is a Double until
                // Global.format turns it into text.
                if (count.isNotBlank()) price.toDouble() * count.toInt() else 0.00
            } else price.toDouble()
            // Looked up on every edit, so the dialog must already contain this label when the text
            // changes.
            ticketDetailDialog.findViewById<TextView>(R.id.commodity_total_price).text =
                "¥${Global.format(total)}"
        }
    }

    /**
     * A no-op, because all the work waits until the edit is complete.
     */
    override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
}
