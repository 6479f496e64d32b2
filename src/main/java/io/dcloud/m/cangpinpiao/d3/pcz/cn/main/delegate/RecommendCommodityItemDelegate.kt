/*
 * Renders recommended-commodity rows in the trade detail list: items whose type equals
 * RECOMMEND_COMMODITY. All data comes from circulateRecordDTO: the name, the author, the average,
 * recent and min-to-top prices, a rate colored and marked by its sign, and a picture. Tapping the
 * row launches TransDetailActivity again, with that commodity's id and circulate id as strings.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.main.delegate

import android.graphics.Color
import android.widget.ImageView
import android.widget.TextView

import io.dcloud.m.cangpinpiao.d3.pcz.cn.R
import io.dcloud.m.cangpinpiao.d3.pcz.cn.global.Global
import io.dcloud.m.cangpinpiao.d3.pcz.cn.main.activity.TransDetailActivity
import io.dcloud.m.cangpinpiao.d3.pcz.cn.main.model.CommodityDetailBaseInfo

import m.adapter.ItemDelegate
import m.adapter.ViewHolder

class RecommendCommodityItemDelegate(
    private val layoutId: Int,
    val transDetailActivity: TransDetailActivity
) :
    ItemDelegate<CommodityDetailBaseInfo> {
    override fun getLayoutId(): Int {
        return layoutId
    }

    override fun isThisType(item: CommodityDetailBaseInfo, position: Int): Boolean {
        return item.type == TransDetailActivity.DelegateType.RECOMMEND_COMMODITY.value
    }

    override fun bind(holder: ViewHolder, t: CommodityDetailBaseInfo, position: Int) {
        // When circulateRecordDTO is null, no view is set and no click listener is attached.
        t.circulateRecordDTO?.let {
            holder.setText(R.id.title, it.commodityName)
            holder.setText(R.id.commodity_author, it.masterName)
            holder.setText(R.id.average_price, "¥${Global.format(it.averagePrice)}")
            holder.setText(R.id.recent_price, "¥${Global.format(it.recentPrice)}")
            holder.setText(
                R.id.min_price,
                "¥${Global.format(it.minPrice)}~${Global.format(it.topPrice)}"
            )
            // A rate of exactly 0 shows red with no arrow. A negative rate shows green with "↓",
            // and the number keeps its own minus sign from Global.format. A positive rate shows
            // red with "↑+".
            if (it.rate == 0.0) {
                holder.getView<TextView>(R.id.range).setTextColor(Color.parseColor("#E62326"))
                holder.getView<TextView>(R.id.range).text = "${Global.format(it.rate)}%"
            } else if (it.rate < 0) {
                holder.getView<TextView>(R.id.range).setTextColor(Color.parseColor("#166214"))
                holder.getView<TextView>(R.id.range).text = "↓${Global.format(it.rate)}%"
            } else {
                holder.getView<TextView>(R.id.range).setTextColor(Color.parseColor("#E62326"))
                holder.getView<TextView>(R.id.range).text = "↑+${Global.format(it.rate)}%"
            }
            // Naming the click parameter `_` keeps `it` bound to the DTO inside the lambda.
            holder.itemView.setOnClickListener { _ ->
                TransDetailActivity.launch(
                    transDetailActivity,
                    it.commodityId.toString(), it.circulateId.toString()
                )
            }
            // Concatenating "" passes a String to displayImage whatever imageUrl's declared type
            // is.
            Global.displayImage(
                it.imageUrl + "",
                holder.getView<ImageView>(R.id.pic)
            )
        }
    }

    /**
     * The body is empty, so a payload-only update binds nothing.
     */
    override fun bindPayloads(
        holder: ViewHolder,
        t: CommodityDetailBaseInfo,
        position: Int,
        payloads: MutableList<Any>
    ) {
    }
}
