/*
 * Binds circulating commodity rows: picture, name, master, average and recent prices, a price
 * range, and a rate colored by its sign. The name uses an optional Typeface set through
 * setTypeface. That typeface applies only to rows bound after it is set, so set it before binding
 * or refresh the list afterwards.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.adapter

import android.graphics.Color
import android.graphics.Typeface
import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

import io.dcloud.m.cangpinpiao.d3.pcz.cn.R
import io.dcloud.m.cangpinpiao.d3.pcz.cn.entity.CirculateModel
import io.dcloud.m.cangpinpiao.d3.pcz.cn.global.Global

class TransferChildAdapter(layoutResId:Int,data:MutableList<CirculateModel.Data.X>?)
    :BaseQuickAdapter<CirculateModel.Data.X, BaseViewHolder>(layoutResId,data){
    /**
     * Stays null until setTypeface is called. While it is null the name is left with the typeface
     * it already has.
     */
    private var typeface: Typeface? = null

    override fun convert(helper: BaseViewHolder, item: CirculateModel.Data.X?) {
        if (item != null) {
            // Prefixing "" turns a null imageUrl into the text "null" instead of passing null on.
            var img = "" + item.imageUrl

            val iv = helper.getView<ImageView>(R.id.iv_pic)
            Global.displayImage(img, iv)
            if (typeface != null) {
                helper.getView<TextView>(R.id.commodityName_tv).typeface =
                    typeface
            }
            helper.getView<TextView>(R.id.commodityName_tv).text = item.commodityName
            helper.getView<TextView>(R.id.commodity_author).text = item.masterName
            helper.getView<TextView>(R.id.average_price).text =
                "¥" + Global.format(item.averagePrice)

            // There are three cases. Exactly 0.0 shows format(0.0) + "%" with no arrow, in the
            // same color as positive rates. A negative rate gets "↓" and the other color, with its
            // sign coming from the value. A positive rate gets "↑+", e.g. 1.5 gives "↑+" +
            // format(1.5) + "%".
            if (item.rate == 0.0) {
                helper.getView<TextView>(R.id.rate).setTextColor(Color.parseColor("#E62326"))
                helper.getView<TextView>(R.id.rate).text = Global.format(item.rate)+"%"
            } else if (item.rate < 0) {
                helper.getView<TextView>(R.id.rate).setTextColor(Color.parseColor("#166214"))
                helper.getView<TextView>(R.id.rate).text = "↓"+Global.format(item.rate)+"%"
            } else {
                helper.getView<TextView>(R.id.rate).setTextColor(Color.parseColor("#E62326"))
                helper.getView<TextView>(R.id.rate).text = "↑+"+Global.format(item.rate)+"%"
            }


            helper.getView<TextView>(R.id.recent_price).text =
                "¥" + Global.format(item.recentPrice)
            // A single price is shown when the bounds are equal. Otherwise it shows "¥min~top",
            // with no currency sign before the top price.
            if (item.minPrice == item.topPrice) {
                helper.getView<TextView>(R.id.min_price).text =
                    "¥" + Global.format(item.minPrice)
            } else {
                helper.getView<TextView>(R.id.min_price).text =
                    "¥" + Global.format(item.minPrice) + "~" + Global.format(item.topPrice)
            }
        }
    }

    fun setTypeface(titleBoldTypeFace: Typeface) {
        typeface = titleBoldTypeFace
    }
}
