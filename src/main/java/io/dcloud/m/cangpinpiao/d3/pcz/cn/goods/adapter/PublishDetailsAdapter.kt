/*
 * Renders each commodity of a publish-details list as a row showing an image, a two-style name
 * line, quantity and price, limited-edition numbers, material and size, each built as colored
 * spans with SpanUtils. convert runs every time a row is bound. The activity passed in supplies
 * only the context for the popup that opens when the number line is tapped. Rows are recycled, so
 * every text view is rewritten on each bind, including an empty string when there are no numbers.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.goods.adapter

import android.graphics.Color
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.lxj.xpopup.XPopup
import io.dcloud.m.cangpinpiao.d3.pcz.cn.R
import io.dcloud.m.cangpinpiao.d3.pcz.cn.entity.CirculationDetailsModel
import io.dcloud.m.cangpinpiao.d3.pcz.cn.global.Global
import io.dcloud.m.cangpinpiao.d3.pcz.cn.goods.popup.TicketCenterPopup
import io.dcloud.m.cangpinpiao.d3.pcz.cn.goods.publish.PublishDetailsActivity
import io.dcloud.m.cangpinpiao.d3.pcz.cn.utils.SpanUtils

class PublishDetailsAdapter(
    data: MutableList<CirculationDetailsModel.Commodity>?,
    val publishDetailsActivity: PublishDetailsActivity
) : BaseQuickAdapter<CirculationDetailsModel.Commodity, BaseViewHolder>(
    R.layout.adapter_item_publicsh_details, data
) {

    override fun convert(helper: BaseViewHolder, item: CirculationDetailsModel.Commodity) {
        val pic = item.commodityPic
        Global.displayImage(pic, helper.getView<ImageView>(R.id.iamge_p))
        // The name is dark and bold, followed directly by the master name in lighter,
        // normal-weight text of size 14, with nothing appended between the two.
        SpanUtils.with(helper.getView(R.id.tv_name))
            .append(item.commodityName)
            .setBold()
            .setForegroundColor(Color.parseColor("#333333"))
            .append(item.masterName)
            .setNornBold()
            .setFontSize(14, true)
            .setForegroundColor(Color.parseColor("#999999"))
            .create()

        // Gray labels and a red price, with no spacing appended between the parts; for example,
        // number 3 and price 50 give "数量:3挂牌转让价:¥50/张".
        SpanUtils.with(helper.getView(R.id.tv_time))
            .append("数量:" + item.number)
            .setForegroundColor(Color.parseColor("#999999"))
            .append("挂牌转让价:")
            .setForegroundColor(Color.parseColor("#999999"))
            .append("¥" + item.commodityPrice + "/张")
            .setForegroundColor(Color.parseColor("#E62326"))
            .create()

        if (item.applyNoDetails != null && item.applyNoDetails.isNotEmpty()) {
            val sbString = StringBuilder()
            // A comma follows every number, so the numbers 7 and 9 yield "7,9,".
            item.applyNoDetails.forEach {
                sbString.append(it.commodityNo)
                sbString.append(",")
            }
            val sb = sbString.toString()
            SpanUtils.with(helper.getView(R.id.code_tv))
                .append("限量编号：")
                .setForegroundColor(Color.parseColor("#999999"))
                .append(sb)
                .setForegroundColor(Color.parseColor("#E62326"))
                .create()
        } else {
            // The text is cleared explicitly so that a recycled row does not keep the previous
            // item's numbers.
            helper.setText(R.id.code_tv, "")
        }
        SpanUtils.with(helper.getView<TextView>(R.id.texture_tv))
            .append("藏品票材质：")
            .setForegroundColor(Color.parseColor("#999999"))
            .append(item.texture)
            .setForegroundColor(Color.parseColor("#E62326"))
            .create()
        SpanUtils.with(helper.getView<TextView>(R.id.size_tv))
            .append("藏品票尺寸：")
            .setForegroundColor(Color.parseColor("#999999"))
            .append(item.size)
            .setForegroundColor(Color.parseColor("#E62326"))
            .create()
        // The listener captures this bind's item, so a tap shows the popup for the row's current
        // commodity; each rebind replaces the listener.
        helper.getView<TextView>(R.id.code_tv).setOnClickListener {
            XPopup.Builder(publishDetailsActivity.applicationContext)
                .hasStatusBarShadow(true)
                .dismissOnBackPressed(true)
                .asCustom(TicketCenterPopup(mContext, item)).show()
        }
    }
}
