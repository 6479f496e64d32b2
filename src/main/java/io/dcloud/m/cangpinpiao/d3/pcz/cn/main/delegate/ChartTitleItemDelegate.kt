/*
 * Fills the statistics header above the chart for rows whose type equals the CHART_TITLE delegate
 * value. It shows the transaction count as given, several prices passed through Global.format, and
 * a signed rate.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.main.delegate

import android.widget.TextView
import io.dcloud.m.cangpinpiao.d3.pcz.cn.R
import io.dcloud.m.cangpinpiao.d3.pcz.cn.global.Global
import io.dcloud.m.cangpinpiao.d3.pcz.cn.main.activity.TransDetailActivity
import io.dcloud.m.cangpinpiao.d3.pcz.cn.main.model.CommodityDetailBaseInfo
import m.adapter.ItemDelegate
import m.adapter.ViewHolder

class ChartTitleItemDelegate(private val layoutId: Int) : ItemDelegate<CommodityDetailBaseInfo> {

    override fun getLayoutId(): Int = layoutId

    override fun isThisType(item: CommodityDetailBaseInfo, position: Int): Boolean = item.type == TransDetailActivity.DelegateType.CHART_TITLE.value

    override fun bind(holder: ViewHolder, t: CommodityDetailBaseInfo, position: Int) {
        val txt01: TextView = holder.getView(R.id.transaction_count)
        txt01.text = t.transactionCount

        val txt02: TextView = holder.getView(R.id.transaction_event_price)
        txt02.text = Global.format(t.transactionEventPrice)

        val txt03: TextView = holder.getView(R.id.max_price)
        txt03.text = Global.format(t.maxPrice)

        val txt04: TextView = holder.getView(R.id.favorite_num)
        // Negative rates already carry their minus sign from toString. Zero and positive rates get
        // a leading plus, so a rate of zero also shows with a plus sign.
        if (t.rate < 0) txt04.text = t.rate.toString() else txt04.text = "+${t.rate}"

        val txt05: TextView = holder.getView(R.id.commodity_first_price)
        txt05.text = Global.format(t.firstPrice)

        val txt06: TextView = holder.getView(R.id.min_price)
        txt06.text = Global.format(t.minPrice)
    }

    /**
     * Partial updates are ignored, so the header keeps its values until the next full bind.
     */
    override fun bindPayloads(holder: ViewHolder, t: CommodityDetailBaseInfo, position: Int, payloads: MutableList<Any>) {

    }
}
