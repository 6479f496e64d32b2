/*
 * Renders one chart row of the commodity detail list for items whose type equals the CHART
 * delegate value. bind turns the row's charInfoList into three lists (average prices, axis labels
 * and counts) and hands them to ChartView3. It also wires a day/month/year radio group that
 * reports the chosen tab through Callback. bindPayloads repeats the same conversion when the
 * adapter sends a "chartData" payload, so a new data set redraws the chart without setting the tab
 * listener again.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.main.delegate

import android.graphics.Color
import android.graphics.Typeface
import android.widget.RadioButton
import android.widget.RadioGroup
import io.dcloud.m.cangpinpiao.d3.pcz.cn.R
import io.dcloud.m.cangpinpiao.d3.pcz.cn.main.activity.TransDetailActivity
import io.dcloud.m.cangpinpiao.d3.pcz.cn.main.model.CommodityDetailBaseInfo
import io.dcloud.m.cangpinpiao.d3.pcz.cn.widget.ChartView3
import m.adapter.ItemDelegate
import m.adapter.ViewHolder

/**
 * layoutId is the row layout that getLayoutId returns to the adapter; callback receives the tab
 * code the user picks.
 */
class ChartItemDelegate(private val layoutId: Int, val callback: Callback) : ItemDelegate<CommodityDetailBaseInfo> {
    override fun getLayoutId(): Int = layoutId

    override fun isThisType(item: CommodityDetailBaseInfo, position: Int): Boolean = item.type == TransDetailActivity.DelegateType.CHART.value

    override fun bind(holder: ViewHolder, t: CommodityDetailBaseInfo, position: Int) {
        val chartView = holder.getView<ChartView3>(R.id.chart_view3)
        val dayRb: RadioButton = holder.getView(R.id.day)
        val monthRb: RadioButton = holder.getView(R.id.month)
        val yearRb: RadioButton = holder.getView(R.id.year)
        val group: RadioGroup = holder.getView(R.id.radio_group)
        // The listener is set on every bind and replaces any listener left by a recycled holder.
        // Each branch first reports a tab code (1 for day, 2 for month, 3 for year). It then makes
        // the checked button bold in the first colour and resets the other two buttons to regular
        // weight in the second colour.
        group.setOnCheckedChangeListener { _, checkedId ->
            if (checkedId == R.id.day) {
                callback.dateClick(1)
                dayRb.typeface = Typeface.DEFAULT_BOLD
                dayRb.setTextColor(Color.parseColor("#E62326"))
                monthRb.setTextColor(Color.parseColor("#333333"))
                monthRb.typeface = Typeface.DEFAULT
                yearRb.typeface = Typeface.DEFAULT
                yearRb.setTextColor(Color.parseColor("#333333"))
            } else if (checkedId == R.id.month) {
                callback.dateClick(2)
                monthRb.typeface = Typeface.DEFAULT_BOLD
                monthRb.setTextColor(Color.parseColor("#E62326"))
                dayRb.setTextColor(Color.parseColor("#333333"))
                dayRb.typeface = Typeface.DEFAULT
                yearRb.typeface = Typeface.DEFAULT
                yearRb.setTextColor(Color.parseColor("#333333"))
            } else if (checkedId == R.id.year) {
                callback.dateClick(3)
                yearRb.typeface = Typeface.DEFAULT_BOLD
                yearRb.setTextColor(Color.parseColor("#E62326"))
                monthRb.setTextColor(Color.parseColor("#333333"))
                monthRb.typeface = Typeface.DEFAULT
                dayRb.typeface = Typeface.DEFAULT
                dayRb.setTextColor(Color.parseColor("#333333"))
            }
        }
        val charDataList = t.charInfoList
        val valueArray = arrayListOf<Double>()
        val timeArray = arrayListOf<String>()
        val numArray = arrayListOf<Int>()
        charDataList.forEach {
            valueArray.add(it.avgPrice)
            // Labels come from the dash-separated time. For "a-b-c", type 1 keeps "c" and type 2
            // keeps "b", while type 3 keeps the whole string. Any other type still adds a price
            // and a count but no label, so timeArray can end up shorter than the other two lists.
            when (it.type) {
                1 -> timeArray.add(it.time.split("-")[2])
                2 -> timeArray.add(it.time.split("-")[1])
                3 -> timeArray.add(it.time)
            }
            numArray.add(it.nums)
        }
        // An empty charInfoList passes three empty lists.
        chartView.setValueArray(valueArray, timeArray, numArray)
    }

    override fun bindPayloads(holder: ViewHolder, t: CommodityDetailBaseInfo, position: Int, payloads: MutableList<Any>) {
        payloads.forEach {
            // Payloads are compared by their string form; only "chartData" rebuilds the chart, and
            // any other payload leaves the row untouched.
            when (it.toString()) {
                "chartData" -> {
                    val chartView = holder.getView<ChartView3>(R.id.chart_view3)
                    val charDataList = t.charInfoList
                    val valueArray = arrayListOf<Double>()
                    val timeArray = arrayListOf<String>()
                    val numArray = arrayListOf<Int>()
                    charDataList.forEach {
                        valueArray.add(it.avgPrice)
                        when (it.type) {
                            1 -> timeArray.add(it.time.split("-")[2])
                            2 -> timeArray.add(it.time.split("-")[1])
                            3 -> timeArray.add(it.time)
                        }
                        numArray.add(it.nums)
                    }
                    chartView.setValueArray(valueArray, timeArray, numArray)
                }
            }
        }
    }

    interface Callback {
        fun dateClick(dateTab: Int)
    }

}
