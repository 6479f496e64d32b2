/*
 * Checks the dialog's price and count fields in a fixed order, and stops at the first failure with
 * a toast, leaving commodityInfo unchanged. Only after every check passes does it write the count
 * or number and then the price into commodityInfo, hand it to FindBuyActivity, refresh the
 * activity through setupData and dismiss the dialog. activity.buyType decides whether the count
 * field means a quantity or an edition number.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.main.activity

import android.view.View
import android.widget.EditText
import io.dcloud.m.cangpinpiao.d3.pcz.cn.global.Global
import io.dcloud.m.cangpinpiao.d3.pcz.cn.main.model.CommodityInfo
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model.CommodityStrikePriceInfo
import io.dcloud.m.cangpinpiao.d3.pcz.cn.widget.BottomDialog
import java.math.BigDecimal

/**
 * 校验并确认求购信息
 */
class BuyClickListener(
    private val commodityInfo: CommodityInfo,
    private val commodityCount: EditText,
    private val evenCommodityPrice: EditText,
    private val activity: FindBuyActivity,
    private val commodityStrikePriceInfo: CommodityStrikePriceInfo,
    private val ticketDetailDialog: BottomDialog
) : View.OnClickListener {
    override fun onClick(view: View?) {
        val count = commodityCount.text.toString()
        val price = evenCommodityPrice.text.toString()
        // Empty or non-numeric text stops here; "12." parses as 12.0 and passes, while "abc" does
        // not.
        if (price.toDoubleOrNull() == null) {
            Global.showToast("请输入每张求购价格")
            return
        }
        // compareTo ignores scale, so "0", "0.0" and "0.00" are all rejected.
        if (BigDecimal(price.toDouble()).compareTo(BigDecimal(0)) == 0) {
            Global.showToast("价格不能为0")
            return
        }
        // In BUY_COUNT mode the count field holds a quantity; otherwise it holds an edition
        // number.
        if (activity.buyType == FindBuyActivity.BuyType.BUY_COUNT) {
            if (count.isBlank()) {
                Global.showToast("请输入求购数量")
                return
            }
            // The count must be at least 1 and may not exceed canNum, and a canNum of zero or less
            // blocks every quantity.
            if (count.toInt() < 1 || count.toInt() > commodityInfo.canNum || commodityInfo.canNum <= 0) {
                Global.showToast("数量不能大于${commodityInfo.canNum}或者为0")
                return
            }
            // Stored as the raw text, such as "3", not as a number.
            commodityInfo.buyCount = count
        } else {
            if (count.isBlank()) {
                Global.showToast("请输入求购编号")
                return
            }
            // The number must lie between 1 and maxNo inclusive.
            if (count.toInt() < 1 || count.toInt() > commodityInfo.maxNo) {
                Global.showToast("求购编号范围错误")
                return
            }
            // The edition number is stored as text in buyNumber, and buyCount is left unchanged.
            commodityInfo.buyNumber = count
        }
        // commodityInfo gets the price only after every check passes; then the activity is
        // refreshed and the dialog closes.
        commodityInfo.buyPrice = price
        activity.commodityInfo = commodityInfo
        activity.setupData()
        ticketDetailDialog.dismiss()
    }
}
