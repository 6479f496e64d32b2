/*
 * Does two jobs for the price field: onTextChanged cuts the text to two decimals, and
 * afterTextChanged recomputes the dialog total from the price and count fields. afterTextChanged
 * reads the field rather than s, so after a trim it uses the trimmed text.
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
 * 价格输入限制为两位小数, 并重新计算总价
 */
class CommodityPriceWatcher(
    private val evenCommodityPrice: EditText,
    private val commodityCount: EditText,
    private val activity: FindBuyActivity,
    private val commodityStrikePriceInfo: CommodityStrikePriceInfo,
    private val ticketDetailDialog: BottomDialog
) : TextWatcher {
    /**
     * Same total rule as CommodityCountWatcher: price × count for BUY_COUNT, otherwise the price
     * alone.
     */
    override fun afterTextChanged(s: Editable?) {
        val price = evenCommodityPrice.text.toString()
        val count = commodityCount.text.toString()
        if (price.toDoubleOrNull() != null) {
            val total = if (activity.buyType == FindBuyActivity.BuyType.BUY_COUNT) {
                // An empty count gives a total of 0.00 even when the price is valid.
                if (count.isNotBlank()) price.toDouble() * count.toInt() else 0.00
            } else price.toDouble()
            ticketDetailDialog.findViewById<TextView>(R.id.commodity_total_price).text =
                "¥${Global.format(total)}"
        }
    }

    override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {}

    /**
     * Keeps at most two digits after the first dot, e.g. "3.14159" becomes "3.14".
     */
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        val temp = s.toString()
        val posDot = temp.indexOf(".")
        // Only the first dot counts: "1.2.345" has posDot 1 and is cut to "1.2.", which does not
        // parse, so the total stays as it was.
        if (temp.contains(".")) {
            // posDot + 3 is the length up to two decimals, so only longer text is cut.
            if (posDot + 3 < temp.length) {
                val result = temp.substring(0, posDot + 3)
                // If this watcher is on the same field, setText calls it again; the trimmed text
                // passes the check, so it stops there.
                evenCommodityPrice.setText(result)
                evenCommodityPrice.setSelection(result.length)//防止光标跑到前面
            }
        }
    }
}
