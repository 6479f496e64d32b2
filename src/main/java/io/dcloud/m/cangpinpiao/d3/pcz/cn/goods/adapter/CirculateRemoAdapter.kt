/*
 * Binds circulation records into rows showing an image, the commodity name and styled price lines,
 * and opens the circulation detail screen when a row is tapped. Each price line is built with
 * SpanUtils as a grey label followed by a red value.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.goods.adapter

import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import io.dcloud.m.cangpinpiao.d3.pcz.cn.R
import io.dcloud.m.cangpinpiao.d3.pcz.cn.entity.CirculateDetailsModelX2.CirculateRecordDTO
import io.dcloud.m.cangpinpiao.d3.pcz.cn.global.Global
import io.dcloud.m.cangpinpiao.d3.pcz.cn.goods.CirculationDetailsActivity
import io.dcloud.m.cangpinpiao.d3.pcz.cn.utils.SpanUtils

class CirculateRemoAdapter(data: MutableList<CirculateRecordDTO>):BaseQuickAdapter<CirculateRecordDTO,BaseViewHolder>(R.layout.adapter_item_circulatermo,data) {
    override fun convert(helper: BaseViewHolder, item: CirculateRecordDTO) {

        var image=helper.getView<ImageView>(R.id.imageUrl)
        // The template turns a null imageUrl into the text "null".
        val imageUrl="${item?.imageUrl}"
        Global.displayImage(imageUrl,image)

        SpanUtils.with(helper.getView<TextView>(R.id.mUname_tv)).append("${item.commodityName}").setBold().setForegroundColor(Color.parseColor("#333333")).create()
        SpanUtils.with(helper.getView<TextView>(R.id.s_tv)).append("成交均价：").setForegroundColor(Color.parseColor("#999999")).append("${"¥"+item.averagePrice}") .setForegroundColor(Color.parseColor("#E62326")).create()
        SpanUtils.with(helper.getView<TextView>(R.id.advance_tv)).append("涨幅：").setForegroundColor(Color.parseColor("#999999")).append("${item.rate}%").setForegroundColor(Color.parseColor("#E62326")).create()
        SpanUtils.with(helper.getView<TextView>(R.id.bb)).append("最近成交价：").setForegroundColor(Color.parseColor("#999999")).append("${"¥"+item.recentPrice}").setForegroundColor(Color.parseColor("#E62326")).create()
        // setText on mName_tv returns the helper, so the same chain fetches the aaaa view. That
        // view shows the range as "¥min~top"; for example, minPrice 10 and topPrice 20 give
        // "¥10~20".
        SpanUtils.with(helper.setText(R.id.mName_tv,item.masterName+"|"+item?.levelName).getView<TextView>(R.id.aaaa)).append("挂牌转让价：").setForegroundColor(Color.parseColor("#999999")).append("${"¥"+item.minPrice+"~"+item.topPrice}").setForegroundColor(Color.parseColor("#E62326")).create()

        helper.itemView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // Passes commodityId, type and circulateId. The cast requires mContext to be a
                // FragmentActivity and throws ClassCastException otherwise.
                CirculationDetailsActivity.launch(mContext as FragmentActivity,item.commodityId,item.type,item.circulateId)
            }
        })
    }
}
