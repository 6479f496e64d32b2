/*
 * Binds points-exchange orders to rows showing the first picture, the name, the full creation
 * time, the total points and count, and a status label chosen from five codes.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.adapter

import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

import io.dcloud.m.cangpinpiao.d3.pcz.cn.R
import io.dcloud.m.cangpinpiao.d3.pcz.cn.global.Global
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model.ScoreOrderInfo

class ScoreOrderFAdapter : BaseQuickAdapter<ScoreOrderInfo, BaseViewHolder> {


    constructor(layoutResId: Int, data: List<ScoreOrderInfo>?) : super(layoutResId, data)

    override fun convert(helper: BaseViewHolder, item: ScoreOrderInfo?) {
        if (item != null) {
            val ivGoodImg = helper.getView<ImageView>(R.id.iv_pic)
            // Loads only the first URL, and only when the list is present, non-empty and its first
            // entry is non-null.
            if(item.imageUrlList != null && item.imageUrlList!!.isNotEmpty() && item.imageUrlList!![0]!= null){
                Global.displayImage(item!!.imageUrlList!![0]!!,ivGoodImg)
            }
            helper.setText(R.id.tv_name,item!!.integralCommodityName)
            // timeCreate is shown as given, with no trimming.
            helper.setText(R.id.tv_time,"兑换时间"+item.timeCreate)
            // The points figure here is totalPrice rather than a per-unit value.
            helper.setText(R.id.tv_count,item.totalPrice.toString()+"积分丨数量"+item.exchangeCount)
            // Codes 1 to 5 map to processing, completed, awaiting payment, awaiting shipment and
            // awaiting receipt; any other code shows the unknown-status label.
            when(item.status){
                1 ->  {
                    helper.setText(R.id.tv_status,"处理中")
                }
                2 ->
                {
                    helper.setText(R.id.tv_status,"已完成")
                }
                3 ->
                {
                    helper.setText(R.id.tv_status,"待支付")
                }
                4 ->
                {
                    helper.setText(R.id.tv_status,"待发货")
                }
                5 ->
                {
                    helper.setText(R.id.tv_status,"待收货")
                }
                else ->
                {
                    helper.setText(R.id.tv_status,"未知状态")
                }
            }
        }
    }
}
