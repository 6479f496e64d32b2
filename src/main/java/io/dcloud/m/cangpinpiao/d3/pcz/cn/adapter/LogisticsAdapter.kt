/*
 * Lists tracking events, splitting each event time into a short date and a short clock time, and
 * hiding the connector view on the last row.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

import io.dcloud.m.cangpinpiao.d3.pcz.cn.R
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model.LogisticsInfo

class LogisticsAdapter(layoutResId: Int, data: MutableList<LogisticsInfo>) : BaseQuickAdapter<LogisticsInfo, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder, item: LogisticsInfo) {
        // time must hold a date part and a clock part split by a space. For "YYYY-MM-DD hh:mm:ss",
        // the first substring is "MM-DD" and the second is "hh:mm".
        val time = item.time.split(" ")
        val substring = time[0].substring(time[0].indexOf("-") + 1, time[0].length)
        val substring1 = time[1].substring(0, time[1].lastIndexOf(":"))
        helper.setText(R.id.tv_time, substring)
        helper.setText(R.id.tv_date, substring1)
        helper.setText(R.id.tv_content, item.context)

        if (helper.adapterPosition == data.size - 1) {
            helper.setGone(R.id.view_red_perfect, false)
        } else {
            helper.setGone(R.id.view_red_perfect, true)
        }
    }
}
