/*
 * Shows browsing history grouped by section. Header rows carry a time label, and content rows
 * carry an item's picture, name, master name and price. The item's type decides the price label.
 * Only type 1 shows a state badge, and its text comes from commodityType. The row and section
 * layouts are fixed in the constructor, so callers pass only the data list.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.adapter

import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseSectionQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import io.dcloud.m.cangpinpiao.d3.pcz.cn.R
import io.dcloud.m.cangpinpiao.d3.pcz.cn.global.Global
import io.dcloud.m.cangpinpiao.d3.pcz.cn.main.model.BrowsingHistorySectionInfo

class BrowsingHistoryAdapter(data: MutableList<BrowsingHistorySectionInfo>) :
    BaseSectionQuickAdapter<BrowsingHistorySectionInfo, BaseViewHolder>(
        R.layout.item_browsing_history,
        R.layout.item_browsing_history_section,
        data
    ) {
    /**
     * Header rows only set the time text, and a null header shows as blank.
     */
    override fun convertHead(helper: BaseViewHolder?, item: BrowsingHistorySectionInfo?) {
        if (item == null||helper==null){
            return
        }
        helper.setText(R.id.tv_time, item.header?:"")
    }
    override fun convert(helper: BaseViewHolder?, item: BrowsingHistorySectionInfo?) {
        if (item==null) return
        val tvType=helper!!.getView<TextView>(R.id.tv_state)
        // The state badge is hidden first, because recycled rows may still show it from an earlier
        // item. Only type 1 makes it visible again.
        tvType.visibility=View.GONE
        Global.displayImage(item.t.picUrl,helper.getView(R.id.iv_pic))
        helper.setText(R.id.tv_good_name,item.t.commodityName)
        helper.setText(R.id.tv_name,item.t.masterName)
        helper.setText(R.id.tv_price,"¥"+item.t.price)
        // Type 1 gets the launch-price label and a badge reading launch (首发) or circulating (流通).
        // Type 2 gets the unit-price label. Any other type leaves tv_tips unchanged.
        when(item.t.type){
            1->{
                helper.setText(R.id.tv_tips,"首发价：")
                helper.getView<TextView>(R.id.tv_state).visibility=View.VISIBLE
                when(item.t.commodityType){
                    1->{
                        helper.getView<TextView>(R.id.tv_state).text="首发"
                    }
                    2->{
                        helper.getView<TextView>(R.id.tv_state).text="流通"
                    }
                    else->{
                        helper.getView<TextView>(R.id.tv_state).text=""
                    }
                }
            }
            2->{
                helper.setText(R.id.tv_tips,"单价：")
            }
        }
    }
}
