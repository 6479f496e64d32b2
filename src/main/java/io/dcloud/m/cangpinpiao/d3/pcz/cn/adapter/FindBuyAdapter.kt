/*
 * Binds one want-to-buy listing per row: convert copies image, name, author, average, recent and
 * price-range values from a CirculateModel.Data.X into the row's views, and derives a colored,
 * signed rate label. A bold typeface handed over through setTypeface is kept in a field and
 * applied to the name view of every row bound after that call.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.adapter

import android.graphics.Color
import android.graphics.Typeface
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

import io.dcloud.m.cangpinpiao.d3.pcz.cn.R
import io.dcloud.m.cangpinpiao.d3.pcz.cn.entity.CirculateModel
import io.dcloud.m.cangpinpiao.d3.pcz.cn.global.Global

/**
 *
 * 寻购adapter
 *
 */
class FindBuyAdapter(layoutResId: Int, data: List<CirculateModel.Data.X>) :
    BaseQuickAdapter<CirculateModel.Data.X, BaseViewHolder>(layoutResId, data) {

    /**
     * Stays null until setTypeface is called; while null, the name view keeps whatever typeface
     * the layout gives it.
     */
    private var titleBoldTypeFace: Typeface? = null

    /**
     * Called by the base adapter for each row it binds; a null item writes nothing, so every view
     * keeps its earlier content.
     */
    override fun convert(helper: BaseViewHolder, item: CirculateModel.Data.X?) {
        item?.apply {
            Global.displayImage("$imageUrl", helper.getView<View>(R.id.iv_pic) as ImageView)
            titleBoldTypeFace?.apply {
                (helper.getView<View>(R.id.commodityName_tv) as TextView).typeface = this
            }
            (helper.getView<View>(R.id.commodityName_tv) as TextView).text = commodityName
            (helper.getView<View>(R.id.price_name) as TextView).text = "求购价"
            (helper.getView<View>(R.id.commodity_author) as TextView).text = masterName
            (helper.getView<View>(R.id.average_price) as TextView).text = "¥${Global.format(averagePrice)}"
            // The sign of rate picks both color and prefix: exactly zero is red with no arrow,
            // below zero is green with "↓", above zero is red with "↑+". For example, a rate of
            // 2.5 becomes "↑+", then the formatted value, then "%".
            if (rate == 0.0) {
                helper.getView<TextView>(R.id.rate)
                    .setTextColor(Color.parseColor("#E62326"))
                (helper.getView<View>(R.id.rate) as TextView).text =
                    "${Global.format(rate)}%"
            } else if (rate < 0) {
                helper.getView<TextView>(R.id.rate)
                    .setTextColor(Color.parseColor("#166214"))
                (helper.getView<View>(R.id.rate) as TextView).text =
                    "↓${Global.format(rate)}%"
            } else {
                helper.getView<TextView>(R.id.rate)
                    .setTextColor(Color.parseColor("#E62326"))
                (helper.getView<View>(R.id.rate) as TextView).text =
                    "↑+${Global.format(rate)}%"
            }
            (helper.getView<View>(R.id.recent_price) as TextView).text =
                "¥${Global.format(recentPrice)}"
            (helper.getView<View>(R.id.min_price) as TextView).text =
                "¥${Global.format(minPrice)}~${Global.format(topPrice)}"
        }
    }

    /**
     * Only stores the typeface. Rows already on screen change only when they are bound again.
     */
    fun setTypeface(titleBoldTypeFace: Typeface) {
        this.titleBoldTypeFace = titleBoldTypeFace
    }
}
