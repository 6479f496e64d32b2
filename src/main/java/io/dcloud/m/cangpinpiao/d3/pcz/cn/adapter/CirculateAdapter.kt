/*
 * Binds circulating-market listings to cards. Each card shows an image, the product and master
 * name, and several price lines. Labels are grey and values red. A tap anywhere on the card opens
 * CirculationDetailsActivity for that listing. The first card hides its top spacer, so the list
 * starts flush.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.adapter

import android.graphics.Color
import android.view.View
import android.widget.ImageView
import androidx.fragment.app.FragmentActivity
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import io.dcloud.m.cangpinpiao.d3.pcz.cn.R
import io.dcloud.m.cangpinpiao.d3.pcz.cn.entity.CirculateModel
import io.dcloud.m.cangpinpiao.d3.pcz.cn.global.Global
import io.dcloud.m.cangpinpiao.d3.pcz.cn.goods.CirculationDetailsActivity
import io.dcloud.m.cangpinpiao.d3.pcz.cn.utils.SpanUtils
import m.widget.ext.gone
import m.widget.ext.visible

class CirculateAdapter(data: MutableList<CirculateModel.Data.X>?) :
    BaseQuickAdapter<CirculateModel.Data.X, BaseViewHolder>(R.layout.adapter_item_circulate, data) {
    override fun convert(helper: BaseViewHolder, item: CirculateModel.Data.X) {
        // adapterPosition decides the spacer. Position 0 hides top_view, and every later row shows
        // it, since rows are reused.
        val position = helper.adapterPosition
        if (position == 0) {
            val viewById = helper.getView<View>(R.id.top_view)
            viewById.gone()
        } else {
            val viewById = helper.getView<View>(R.id.top_view)
            viewById.visible()
        }
        // Prefixing "" turns the URL into a string, so a null value becomes the text "null" rather
        // than a null argument.
        Global.displayImage(
            "" + item.imageUrl,
            helper.getView<ImageView>(R.id.imageUrl)
        )
        // The title is styled in two runs: the commodity name is bold and dark, then the master
        // name follows at normal weight, size 14, in grey.
        SpanUtils.with(helper.getView(R.id.productName))
            .append("" + item.commodityName)
            .setBold()
            .setForegroundColor(Color.parseColor("#333333"))
            .append("" + item.masterName)
            .setNornBold()
            .setFontSize(14, true)
            .setForegroundColor(Color.parseColor("#999999"))
            .create();
        // The average deal price, rise rate, recent deal price and listing range all use the same
        // grey-label, red-value pattern.
        SpanUtils.with(helper.getView(R.id.reltadPrice))
            .append("成交均价：")
            .setForegroundColor(Color.parseColor("#999999"))
            .append("¥" + item.averagePrice)
            .setForegroundColor(Color.parseColor("#E62326"))
            .create()

        SpanUtils.with(helper.getView(R.id.FloatageRate))
            .append("涨幅：")
            .setForegroundColor(Color.parseColor("#999999"))
            .append("" + item.rate + "%")
            .setForegroundColor(Color.parseColor("#E62326"))
            .create()

        SpanUtils.with(helper.getView(R.id.recentlyMatchPrice))
            .append("最近成交价：")
            .setForegroundColor(Color.parseColor("#999999"))
            .append("¥" + item.recentPrice)
            .setForegroundColor(Color.parseColor("#E62326"))
            .create()

        // The listing-transfer range is written as min~top. For example, minPrice 10 and topPrice
        // 20 give "¥10~20".
        SpanUtils.with(helper.getView(R.id.lowestListingPrice))
            .append("挂牌转让价：")
            .setForegroundColor(Color.parseColor("#999999"))
            .append("¥" + item.minPrice + "~" + item.topPrice)
            .setForegroundColor(Color.parseColor("#E62326"))
            .create()

        // The context must be a FragmentActivity, or the cast fails on tap. The listing is
        // identified by commodityId, type and circulateId.
        helper.itemView.setOnClickListener(object:View.OnClickListener{
            override fun onClick(v: View?) {
                CirculationDetailsActivity.launch((mContext!! as FragmentActivity), item.commodityId,
                    item.type,
                    item.circulateId)
            }
        })
    }
}
