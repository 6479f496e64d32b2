/*
 * Shows a bottom popup with a list of commodity rows built from the list passed in, and closes it
 * from either of two controls. onCreate reads commodities once and hands it to TicketListAdapter,
 * which fills each row from one Commodity. Each row shows a 1-based position, a cover image and
 * several labelled text fields, with labels in gray and values in red.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.goods.popup

import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

import io.dcloud.m.cangpinpiao.d3.pcz.cn.R
import io.dcloud.m.cangpinpiao.d3.pcz.cn.entity.CirculationDetailsModel
import io.dcloud.m.cangpinpiao.d3.pcz.cn.global.Global
import io.dcloud.m.cangpinpiao.d3.pcz.cn.utils.SpanUtils
import io.dcloud.m.cangpinpiao.d3.pcz.cn.widget.BottomPopupViewBottomHeight

import m.widget.ext.click

/**
 * Bottom popup that lists the given commodities, one row per item, with two controls that close
 * it.
 */
class CirculationPopup(context: Context, var commodities: MutableList<CirculationDetailsModel.Commodity>) : BottomPopupViewBottomHeight(context) {
    override fun getImplLayoutId(): Int = R.layout.popup_ticket

    override fun onCreate() {
        super.onCreate()
        val tvList = findViewById<RecyclerView>(R.id.ticket_rv)
        // The adapter is built from commodities when the popup is created, so assigning a new list
        // to commodities afterwards does not change the rows already bound.
        tvList.adapter = TicketListAdapter(commodities)
        val subTv = findViewById<TextView>(R.id.sub_tv)
        // Both the sub_tv text and the close image only dismiss the popup; neither passes any
        // selection back.
        subTv.click {
            dismiss()
        }
        val closeImage = findViewById<ImageView>(R.id.close_iamge)
        closeImage.click {
            dismiss()
        }
    }


    class TicketListAdapter(data: MutableList<CirculationDetailsModel.Commodity>) : BaseQuickAdapter<CirculationDetailsModel.Commodity, BaseViewHolder>(R.layout.adapter_item_ticket, data) {
        override fun convert(helper: BaseViewHolder, item: CirculationDetailsModel.Commodity) {
            // adapterPosition is 0-based, so the first row shows "1", the second "2", and so on.
            helper.setText(R.id.pos_tv, "${helper.adapterPosition + 1}")
            val img = item.commodityPic
            val ivGoodsCover = helper.getView<View>(R.id.item_crl_iv_goods_cover)
            // The cast throws if the item_crl_iv_goods_cover view in the row layout is not an
            // ImageView.
            Global.displayImage(img, ivGoodsCover as ImageView)
            // The name and masterName share one TextView: the name is bold dark gray, and
            // masterName follows with normal weight, size 14 and lighter gray.
            SpanUtils.with(helper.getView<TextView>(R.id.tv_name)).append("${item.commodityName}").setBold().setForegroundColor(Color.parseColor("#333333"))
                .append(item.masterName).setNornBold().setFontSize(14, true).setForegroundColor(Color.parseColor("#999999")).create()
            // Each labelled field below shows its label in gray and its value in red.
            SpanUtils.with(helper.getView<TextView>(R.id.tv_tpbm)).append("藏品票编码：").setForegroundColor(Color.parseColor("#999999")).append(item.commodityCode).setForegroundColor(
                Color.parseColor("#E62326")).create()
            SpanUtils.with(helper.getView<TextView>(R.id.tv_tpbh)).append("编号：").setForegroundColor(Color.parseColor("#999999")).append(item.commodityNo).setForegroundColor(Color.parseColor("#E62326")).create()
            SpanUtils.with(helper.getView<TextView>(R.id.tv_number)).append("数量：").setForegroundColor(Color.parseColor("#999999")).append("${item.number}").setForegroundColor(Color.parseColor("#E62326")).create()
            // The price has no separate label, so the "¥:" prefix and the value are both red.
            SpanUtils.with(helper.getView<TextView>(R.id.tv_money)).append("¥:${item.commodityPrice}").setForegroundColor(Color.parseColor("#E62326")).create()
        }
    }

}
