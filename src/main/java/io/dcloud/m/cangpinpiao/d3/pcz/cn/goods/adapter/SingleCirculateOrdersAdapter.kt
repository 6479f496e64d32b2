/*
 * Binds each circulated-ticket order record into one list row. The row shows the picture, a
 * two-part title, the code, the quantity, the serial number and the unit price, each built as a
 * styled SpanUtils span with grey labels. Tapping the row opens the ticket details screen for that
 * record's commodityId.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.goods.adapter

import android.graphics.Color
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import io.dcloud.m.cangpinpiao.d3.pcz.cn.R
import io.dcloud.m.cangpinpiao.d3.pcz.cn.entity.SingleOrderNewModel
import io.dcloud.m.cangpinpiao.d3.pcz.cn.global.Global
import io.dcloud.m.cangpinpiao.d3.pcz.cn.goods.TicketDetailsActivity
import io.dcloud.m.cangpinpiao.d3.pcz.cn.utils.SpanUtils

class SingleCirculateOrdersAdapter(data: MutableList<SingleOrderNewModel>?) :
    BaseQuickAdapter<SingleOrderNewModel, BaseViewHolder>(R.layout.adapter_item_circulatermo, data) {

    override fun convert(helper: BaseViewHolder, item: SingleOrderNewModel) {
        // Adding the value to an empty string turns commodityPic into a String for displayImage,
        // so a null picture becomes the text "null" and does not throw here.
        val bzh = "" + item.commodityPic
        Global.displayImage(bzh, helper.getView<ImageView>(R.id.imageUrl))
        // The name and the master name share one TextView. The name is bold and dark, and the
        // master name is normal weight, grey and set through setFontSize(14, true).
        SpanUtils.with(helper.getView(R.id.title_tv) as TextView)
            .append(item.commodityName)
            .setBold()
            .setForegroundColor(Color.parseColor("#333333"))
            .append(item.masterName)
            .setNornBold()
            .setFontSize(14, true)
            .setForegroundColor(Color.parseColor("#999999"))
            .create()
        SpanUtils.with(helper.getView(R.id.des_tv) as TextView)
            .append("藏品票编码：")
            .setForegroundColor(Color.parseColor("#999999"))
            .append(item.commodityCode)
            .setForegroundColor(Color.parseColor("#333333"))
            .create()
        SpanUtils.with(helper.getView(R.id.number_tv) as TextView)
            .append("数量：")
            .setForegroundColor(Color.parseColor("#999999"))
            .append("" + item.number)
            .setForegroundColor(Color.parseColor("#333333"))
            .create()
        SpanUtils.with(helper.getView(R.id.number_num_tv) as TextView)
            .append("编号：${item.commodityNo}")
            .setForegroundColor(Color.parseColor("#999999"))
            .create()
        // The price is the only value passed through Global.format, and the only one shown in red.
        SpanUtils.with(helper.getView(R.id.cpj_num) as TextView)
            .append("单价：")
            .setForegroundColor(Color.parseColor("#999999"))
            .append("" + Global.format(item.commodityPrice))
            .setForegroundColor(Color.parseColor("#e62326"))
            .create()

        // The listener is set again on every bind, so a recycled row always opens the item it now
        // shows. The cast requires the list to be hosted in a FragmentActivity; otherwise the tap
        // throws ClassCastException.
        helper.itemView.setOnClickListener {
            TicketDetailsActivity.launch(helper.itemView.context as FragmentActivity, item.commodityId)
        }
    }

}
