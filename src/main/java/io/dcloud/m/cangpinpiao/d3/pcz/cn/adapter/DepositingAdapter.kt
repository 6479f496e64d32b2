/*
 * Binds a deposited-commodity row with its name, author, latest storage time and count. It wires
 * the row's buy button to the WantBuyListener given at construction. An optional bold typeface,
 * set through setTypeface, is applied to the name and author on later binds.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.adapter

import android.graphics.Typeface
import android.view.View
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

import io.dcloud.m.cangpinpiao.d3.pcz.cn.R
import io.dcloud.m.cangpinpiao.d3.pcz.cn.main.model.CommodityDepositingItemInfo

class DepositingAdapter(layoutResId: Int, data: MutableList<CommodityDepositingItemInfo>?, var wantBuyListener: WantBuyListener) : BaseQuickAdapter<CommodityDepositingItemInfo, BaseViewHolder>(layoutResId, data) {
    private var titleBoldTypeFace: Typeface? = null;
    override fun convert(helper: BaseViewHolder?, item: CommodityDepositingItemInfo?) {
        if(helper !=null && item != null){
            // Rows bound before setTypeface keep the default typeface until they are bound again.
            if (null != titleBoldTypeFace) {
                helper.getView<TextView>(R.id.tv_ticket_name).typeface = titleBoldTypeFace!!;
                helper.getView<TextView>(R.id.commodity_author).typeface = titleBoldTypeFace!!
            }
            (helper.getView<TextView>(R.id.tv_ticket_name)).text = item.commodityName
            (helper.getView<TextView>(R.id.commodity_author)).text = item.masterName
            (helper.getView<TextView>(R.id.commodity_author)).requestLayout();
            (helper.getView<TextView>(R.id.create_time)).text = "最新入库于"+item.createTime;
            (helper.getView<TextView>(R.id.tv_count)).text = item.totalNum.toString()+"张寄存中"

            // A new listener is set on each bind and captures this row's item. A recycled view
            // therefore reports the item it currently shows rather than an earlier one.
            helper.getView<TextView>(R.id.Buy).setOnClickListener(object : View.OnClickListener{
                override fun onClick(p0: View?) {
                    wantBuyListener.wantBuy(item)
                }

            })


        }
    }
    fun setTypeface(titleBoldTypeFace: Typeface){
        this.titleBoldTypeFace = titleBoldTypeFace;
    }
    interface WantBuyListener{
        fun wantBuy(item:CommodityDepositingItemInfo)
    }



}
