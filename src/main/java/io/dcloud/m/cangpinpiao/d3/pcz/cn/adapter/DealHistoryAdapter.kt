/*
 * Binds trade-history rows. It splits the trade time into a month-day label and a time label, and
 * shows the name, number and formatted price. It colors the rate by its sign and labels the action
 * from the trade type. Nothing is kept between binds, so each row depends only on its item.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.adapter

import android.graphics.Color
import android.view.View
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

import io.dcloud.m.cangpinpiao.d3.pcz.cn.R
import io.dcloud.m.cangpinpiao.d3.pcz.cn.global.Global
import io.dcloud.m.cangpinpiao.d3.pcz.cn.main.model.CommodityHistoryInfo

class DealHistoryAdapter(layoutResId: Int, data: MutableList<CommodityHistoryInfo.X>?) : BaseQuickAdapter<CommodityHistoryInfo.X, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder?, item: CommodityHistoryInfo.X?) {
        if (item != null && helper != null) {

            // Date part is shown as "MM-dd", time part as is
            if(item.tradeTime!=null) {
                // tradeTime must hold a date, one space, then a time, and the date needs at least
                // three dash-separated parts. The first part is dropped, so year-month-day hh:mm
                // shows month-day and hh:mm. A value without a space or with fewer than two dashes
                // throws an index error.
                val time = item.tradeTime!!.split(" ")[0];
                (helper.getView<View>(R.id.create_day) as TextView).text = time.split("-")[1] + "-" + time.split("-")[2]
                (helper.getView<View>(R.id.create_time) as TextView).text = item.tradeTime!!.split(" ")[1]
            }
            (helper.getView<View>(R.id.commodityName_tv) as TextView).text = item.commodityName;
            (helper.getView<View>(R.id.commodity_limit_number) as TextView).text = "编号"+item.commodityNo;
            (helper.getView<View>(R.id.final_price) as TextView).text = "¥"+ Global.format(item.commodityPrice)
            // Zero shows in red with no arrow. A negative rate shows in green with a down arrow. A
            // positive rate shows in red with an up arrow and an explicit plus sign.
            if(item.rate==0.0){
                helper.getView<TextView>(R.id.rate).setTextColor(Color.parseColor("#E62326"));
                helper.getView<TextView>(R.id.rate).setText(Global.format(item.rate as Double)+"%");
            }else if(item.rate < 0){
                helper.getView<TextView>(R.id.rate).setTextColor(Color.parseColor("#166214"));
                helper.getView<TextView>(R.id.rate).setText("↓"+Global.format(item.rate as Double)+"%");
            }else {
                helper.getView<TextView>(R.id.rate).setTextColor(Color.parseColor("#E62326"));
                helper.getView<TextView>(R.id.rate).setText("↑"+"+"+Global.format(item.rate as Double)+"%");
            }

            // Types 1 and 2 share one label and type 3 has another. Any other type leaves the
            // action text unchanged.
            when(item.type){
                1,2 -> (helper.getView<View>(R.id.action) as TextView).text = "转让"
                3 -> (helper.getView<View>(R.id.action) as TextView).text = "求购"
            }

        }
    }
}
