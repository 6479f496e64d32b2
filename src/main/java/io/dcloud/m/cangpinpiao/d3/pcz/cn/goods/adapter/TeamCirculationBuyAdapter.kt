/*
 * Renders each combined (bundle) listing. A row shows its serial number, how many other kinds and
 * how many tickets in total it holds, the per-ticket transfer price and the price for the whole
 * bundle. The view button opens the publish details screen for that listing, keyed by applyId and
 * userId, with no login state check.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.goods.adapter

import android.graphics.Color
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import io.dcloud.m.cangpinpiao.d3.pcz.cn.R
import io.dcloud.m.cangpinpiao.d3.pcz.cn.entity.CirculateListModel
import io.dcloud.m.cangpinpiao.d3.pcz.cn.goods.publish.PublishDetailsActivity
import io.dcloud.m.cangpinpiao.d3.pcz.cn.utils.SpanUtils
import io.dcloud.m.cangpinpiao.d3.pcz.cn.widget.CommonShapeButton

class TeamCirculationBuyAdapter(data: MutableList<CirculateListModel.X>?) :
    BaseQuickAdapter<CirculateListModel.X, BaseViewHolder>(R.layout.adapter_item_tcb, data) {
    override fun convert(helper: BaseViewHolder, item: CirculateListModel.X) {
        // setText returns the holder, which lets the second call chain. otherNumber and totalNum
        // are inserted as given, so 2 and 6 give "含其他2款丨共6张".
        helper.setText(R.id.num_tv, "【组合】编号${item.commodityNo}")
            .setText(R.id.number_tv, "含其他${item.otherNumber}款丨共${item.totalNum}张")
        SpanUtils.with(helper.getView(R.id.price_tv) as TextView)
            .append("挂牌转让价：")
            .setForegroundColor(Color.parseColor("#999999"))
            .append("¥" + item.commodityPrice + "/张")
            .setForegroundColor(Color.parseColor("#E62326"))
            .create()
        SpanUtils.with(helper.getView(R.id.totalPrice_tv) as TextView)
            .append("组合整卖价：")
            .setForegroundColor(Color.parseColor("#999999"))
            .append("¥" + item.totalPrice)
            .setForegroundColor(Color.parseColor("#E62326"))
            .create()

        (helper.getView(R.id.see_button) as CommonShapeButton).setOnClickListener {
            // mContext is cast to FragmentActivity, so the list must be shown inside one or the
            // tap throws ClassCastException.
            PublishDetailsActivity.launch(mContext as FragmentActivity,item.applyId,item.userId)
        }
    }

}
