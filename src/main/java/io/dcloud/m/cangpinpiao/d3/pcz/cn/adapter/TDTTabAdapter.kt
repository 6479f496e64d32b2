/*
 * Binds each completed-trade history row: the commodity number, the price formatted by
 * Global.format and prefixed with "¥", the trade time, and a rate label whose arrow and text color
 * depend on the sign of rate.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.adapter

import android.graphics.Color
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

import io.dcloud.m.cangpinpiao.d3.pcz.cn.R
import io.dcloud.m.cangpinpiao.d3.pcz.cn.global.Global
import io.dcloud.m.cangpinpiao.d3.pcz.cn.main.model.DetailsHistoryInfo

/**
 * @Description: 交易明细-历史成交
 */
class TDTTabAdapter(layoutResId: Int, list: List<DetailsHistoryInfo.X>?) :
    BaseQuickAdapter<DetailsHistoryInfo.X, BaseViewHolder>(layoutResId, list) {


    override fun convert(helper: BaseViewHolder?, item: DetailsHistoryInfo.X?) {
        if(helper!=null&&item!=null){
            helper.getView<TextView>(R.id.no_tv).text="编号${item!!.commodityNo}"
            helper.getView<TextView>(R.id.finish_price).text="¥"+Global.format(item.commodityPrice)
            helper.getView<TextView>(R.id.tv_time).text=item.tradeTime
            // There are three cases by sign. Zero gets no arrow and the same color as positive
            // rates. A negative rate gets "↓" and its own color, with the formatted value appended
            // as it is. A positive rate gets "↑+"; for example, a rate of 2.5 becomes "↑+"
            // followed by Global.format(2.5) and "%".
            if(item.rate==0.0){
                helper.getView<TextView>(R.id.rate_price).setTextColor(Color.parseColor("#E62326"))
                helper.getView<TextView>(R.id.rate_price).text=Global.format(item.rate)+"%"
            }else if(item.rate<0){
                helper.getView<TextView>(R.id.rate_price).setTextColor(Color.parseColor("#166214"))
                helper.getView<TextView>(R.id.rate_price).text="↓"+Global.format(item.rate)+"%"

            }else{
                helper.getView<TextView>(R.id.rate_price).setTextColor(Color.parseColor("#E62326"))
                helper.getView<TextView>(R.id.rate_price).text="↑+"+Global.format(item.rate)+"%"
            }



        }
    }
}
