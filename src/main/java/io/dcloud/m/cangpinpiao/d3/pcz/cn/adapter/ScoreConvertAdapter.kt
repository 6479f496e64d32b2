/*
 * Binds points-exchange orders to rows showing the first picture, the name, the exchange time
 * without its time part, the points and count, and a two-way status.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.adapter

import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

import io.dcloud.m.cangpinpiao.d3.pcz.cn.R
import io.dcloud.m.cangpinpiao.d3.pcz.cn.global.Global
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model.ConvertOrderInfo

class ScoreConvertAdapter : BaseQuickAdapter<ConvertOrderInfo, BaseViewHolder> {


    constructor(layoutResId: Int, data: List<ConvertOrderInfo>?) : super(layoutResId, data)

    override fun convert(helper: BaseViewHolder, item: ConvertOrderInfo?) {
        if (item != null) {
            val ivGoodImg = helper.getView<ImageView>(R.id.iv_pic)
            // Only the first URL is loaded, and only when the list exists, is non-empty and its
            // first entry is non-null.
            if(item.imageUrlList != null && item.imageUrlList!!.isNotEmpty() && item.imageUrlList!![0]!= null){
                Global.displayImage(item!!.imageUrlList!![0]!!,ivGoodImg)
            }
            helper.setText(R.id.tv_good_name,item!!.integralCommodityName)
            val str = item!!.timeCreate
            // Keeps only the text before the first space; a time with no space is shown whole.
            var nnum = item!!.timeCreate!!.indexOf(" ")
            val time = if (nnum >= 0) str!!.substring(0,nnum) else str
            helper.setText(R.id.tv_buy_time,"兑换时间"+time)
            // The points figure shown is unitPrice, followed by exchangeCount.
            helper.setText(R.id.tv_count,item!!.unitPrice.toString()+"积分丨数量"+item!!.exchangeCount)
            // Status 1 reads as processing; every other value, including unrecognised ones, reads
            // as completed.
            helper.setText(R.id.tv_state,if(item.status == 1) "处理中" else "已完成")
        }
    }
}
