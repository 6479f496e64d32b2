/*
 * Shows a bottom sheet listing the given commodities, one row each, and closes when the close
 * image or the sub_tv text is tapped. onCreate inflates popup_ticket and hands the constructor
 * list to the nested TicketListAdapter. It then wires both dismiss handlers, so the list is set
 * once at construction and never reloaded here. TicketListAdapter fills each row from a single
 * Commodity: a cover image, a 1-based position, and SpanUtils-built text for name, code, quantity,
 * serial number and price.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.goods.popup

import android.content.Context
import android.graphics.Color
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

import io.dcloud.m.cangpinpiao.d3.pcz.cn.R
import io.dcloud.m.cangpinpiao.d3.pcz.cn.entity.QueryFirstOderModel
import io.dcloud.m.cangpinpiao.d3.pcz.cn.global.Global
import io.dcloud.m.cangpinpiao.d3.pcz.cn.utils.SpanUtils
import io.dcloud.m.cangpinpiao.d3.pcz.cn.widget.BottomPopupViewBottomHeight

import m.widget.ext.click

// 藏品票弹层
class TicketPopup(context: Context, var commodities: List<QueryFirstOderModel.Commodity>) : BottomPopupViewBottomHeight(context) {
    override fun getImplLayoutId(): Int {
        return R.layout.popup_ticket
    }

    override fun onCreate() {
        super.onCreate()
        findViewById<RecyclerView>(R.id.ticket_rv).apply {
            // Rows show commodities exactly as passed in, in that order.
            adapter = TicketListAdapter(commodities)
        }
        // Both the close image and sub_tv only dismiss the popup; neither passes anything back to
        // the caller.
        findViewById<ImageView>(R.id.close_iamge).apply {
            click {
                dismiss()
            }
        }
        findViewById<TextView>(R.id.sub_tv).apply {
            click {
                dismiss()
            }
        }
    }

    class TicketListAdapter(data: List<QueryFirstOderModel.Commodity>):BaseQuickAdapter<QueryFirstOderModel.Commodity, BaseViewHolder>(R.layout.adapter_item_ticket,data) {
        override fun convert(helper: BaseViewHolder, item: QueryFirstOderModel.Commodity) {

            // Concatenating with "" hands displayImage a String built from pictureUrl whatever its
            // declared type.
            Global.displayImage(item.pictureUrl+"",helper.getView(R.id.item_crl_iv_goods_cover))
            // adapterPosition is 0-based, so the first row shows "1" and the third shows "3".
            helper.setText(R.id.pos_tv,(helper.adapterPosition+1).toString())
            // Name and masterName share one TextView, and each style call follows the append it
            // styles: commodityName is bold in #333333, then masterName is non-bold, size 14, in
            // #999999.
            SpanUtils.with(helper.getView<TextView>(R.id.name_tv)).append(item.commodityName+"")
                .setBold()
                .setForegroundColor(Color.parseColor("#333333"))
                .append(item.masterName)
                .setNornBold()
                .setFontSize(14,true)
                .setForegroundColor(Color.parseColor("#999999"))
                .create()
            // The code, quantity and number rows share one pattern: a #999999 label followed by
            // the value in #E62326.
            SpanUtils.with(helper.getView<TextView>(R.id.code_tv))
                .append("藏品票编码：")
                .setForegroundColor(Color.parseColor("#999999"))
                .append(item.commodityCode)
                .setForegroundColor(Color.parseColor("#E62326"))
                .create()
            SpanUtils.with(helper.getView<TextView>(R.id.item_crl_tv_goods_count_info))
                .append("数量：")
                .setForegroundColor(Color.parseColor("#999999"))
                .append(item.number.toString()+"")
                .setForegroundColor(Color.parseColor("#E62326"))
                .create()
            SpanUtils.with(helper.getView<TextView>(R.id.num_tv))
                .append("编号：")
                .setForegroundColor(Color.parseColor("#999999"))
                .append("${item.commodityNo}")
                .setForegroundColor(Color.parseColor("#E62326"))
                .create()
            // The currency sign and the price are two appends with the same colour; for price 99
            // the row reads "¥99".
            SpanUtils.with(helper.getView<TextView>(R.id.item_crl_tv_goods_price))
                .append("¥")
                .setForegroundColor(Color.parseColor("#E62326"))
                .append("${item.price}")
                .setForegroundColor(Color.parseColor("#E62326"))
                .create()
        }

    }
}
