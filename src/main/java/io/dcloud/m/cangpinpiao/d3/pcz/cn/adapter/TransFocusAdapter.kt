/*
 * Binds each followed commodity into a row showing its picture, name, master and level, average
 * and recent prices, transfer price range and rate. Taps on the row body and on the delete button
 * are passed to the Callback the owner supplies, together with the holder's position at click
 * time. The owner decides what opening details and cancelling attention actually do.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.adapter

import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

import io.dcloud.m.cangpinpiao.d3.pcz.cn.R
import io.dcloud.m.cangpinpiao.d3.pcz.cn.global.Global
import io.dcloud.m.cangpinpiao.d3.pcz.cn.main.model.AttentCommodityInfo

class TransFocusAdapter(layoutResId:Int, data:MutableList<AttentCommodityInfo.X>?, var callback:Callback)
    :BaseQuickAdapter<AttentCommodityInfo.X, BaseViewHolder>(layoutResId, data){
    /**
     * Returns without binding when either holder or item is null, so the recycled row keeps
     * whatever it showed before.
     */
    override fun convert(helper: BaseViewHolder?, item: AttentCommodityInfo.X?) {
        if (helper == null || item == null) return
        val img = item.imageUrl
        val commodityImage = helper.getView<ImageView>(R.id.iv_pic)
        Global.displayImage(img,commodityImage)
        val commodityName = helper.getView<TextView>(R.id.tv_ticket_name)
        commodityName.text = "《" + item.commodityName + "》"
        val commodityAuthor = helper.getView<TextView>(R.id.tv_master)
        commodityAuthor.text = item.masterName+"|"+item.levelName+"工艺大师"
        val tvAveragePrice = helper.getView<TextView>(R.id.average_price)
        tvAveragePrice.text = "¥"+ Global.format(item.averagePrice)

        val tvRentprice = helper.getView<TextView>(R.id.near_finish_price)
        tvRentprice.text = "¥"+ Global.format(item.recentPrice)

        // A single price is shown when both bounds match. Otherwise the range is shown with one
        // leading "¥", e.g. min 100 and top 120 give "¥" + format(100) + "~" + format(120).
        if (item.minPrice==item.topPrice) {
            helper.getView<TextView>(R.id.transfer_price).text ="¥"+ Global.format(item.minPrice)
        }else{
            helper.getView<TextView>(R.id.transfer_price).text ="¥"+ Global.format(item.minPrice)+"~"+ Global.format(item.topPrice)
        }

        // A negative rate already carries its minus sign from toString, e.g. -2.5 gives "-2.5%".
        // Zero and positive rates get an explicit "+".
        if (item.rate<0) {
            helper.getView<TextView>(R.id.rate).text = item.rate.toString()+"%"
        }else{
            helper.getView<TextView>(R.id.rate).text = "+"+item.rate+"%"
        }

        helper.getView<RelativeLayout>(R.id.content).run {
            setOnClickListener {
                // adapterPosition is read when the click happens, not at bind time, so it follows
                // later moves. It can be RecyclerView.NO_POSITION while the row is being removed.
                callback.toDetails(helper.adapterPosition)
            }
        }
        helper.getView<TextView>(R.id.btn_delete_sample).run {
            setOnClickListener {
                callback.cancelAttention(helper.adapterPosition)
            }
        }
    }

    interface Callback{
        fun toDetails(adapterPosition: Int)
        fun cancelAttention(adapterPosition: Int)
    }
}
