/*
 * Binds one dated entry of a monthly bill history into a caller-supplied row layout: the day of
 * the month, a description and a yuan amount.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.drabetor.bimuyu.utils.Utils

import io.dcloud.m.cangpinpiao.d3.pcz.cn.R
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model.MonthBillInfo

class MonthBillChildAdapter(layoutResId: Int, data: MutableList<MonthBillInfo.HistoryArrayBean>?) :
    BaseQuickAdapter<MonthBillInfo.HistoryArrayBean, BaseViewHolder>(layoutResId, data) {
    private var type: Int = 0

    override fun convert(helper: BaseViewHolder, item: MonthBillInfo.HistoryArrayBean?) {
        if (item == null) return
        // The day is shown as received with the 日 suffix, so day 5 becomes "5日".
        helper.setText(R.id.tv_time, "${item.day}日")
        if (item.orderType == 1) {
            item.commodityName
            item.commodityCount
        } else if (item.orderType == 2) {
            item.commodityName
            item.commodityCount
        } else {
            item.commodityName
            item.commodityCount
        }

        helper.setText(R.id.tv_desc, item.desc)
        // The total goes through Utils.doubleFromat and gets a ¥ prefix. No sign or colour is
        // applied.
        helper.setText(R.id.tv_money, "¥${Utils.doubleFromat(item.total).toString()}")

    }

    fun setType(type: Int) {
        this.type = type
    }
}
