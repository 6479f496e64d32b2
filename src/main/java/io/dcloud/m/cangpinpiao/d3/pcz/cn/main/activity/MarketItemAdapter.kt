/*
 * A display-only list adapter: each PriceVO row shows its edition number, or 不限 when it has none,
 * and its transfer price. It installs no click handling of its own.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.main.activity

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import io.dcloud.m.cangpinpiao.d3.pcz.cn.R
import io.dcloud.m.cangpinpiao.d3.pcz.cn.global.Global
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model.CommodityStrikePriceInfo
import io.dcloud.m.cangpinpiao.d3.pcz.cn.widget.BottomDialog

/**
 * 转让价列表适配器
 */
class MarketItemAdapter(
    layoutResId: Int,
    data: MutableList<CommodityStrikePriceInfo.PriceVO>?,
    private val activity: FindBuyActivity,
    private val commodityStrikePriceInfo: CommodityStrikePriceInfo,
    private val ticketDetailDialog: BottomDialog
) : BaseQuickAdapter<CommodityStrikePriceInfo.PriceVO, BaseViewHolder>(layoutResId, data) {
    /**
     * Nothing is bound when the holder or the item is null.
     */
    override fun convert(helper: BaseViewHolder?, item: CommodityStrikePriceInfo.PriceVO?) {
        if (helper != null && item != null) {
            // A null or blank number is shown as "no limit" (不限).
            if (item.commodityNo.isNullOrBlank()) {
                // isNullOrBlank treats whitespace-only text the same as null.
                helper.setText(R.id.number_txt, "限量编号：不限")
            } else {
                helper.setText(R.id.number_txt, "限量编号：" + item.commodityNo)
            }
            // The price is per ticket, shown as ¥ followed by the Global.format result.
            helper.setText(R.id.reference_price_txt, "转让价：¥${Global.format(item.commodityPrice)}/张")
        }
    }
}
