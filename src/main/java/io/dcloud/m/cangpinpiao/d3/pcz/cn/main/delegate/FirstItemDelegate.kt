/*
 * Renders the subscribe-and-share header row of a commodity detail list and passes its taps to a
 * caller-supplied CallBack. The adapter picks this delegate for items whose type equals the SHAPE
 * delegate value. bind sets the focus icon from isSubscribe and then wires the two click
 * listeners.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.main.delegate

import android.widget.ImageView
import android.widget.LinearLayout

import io.dcloud.m.cangpinpiao.d3.pcz.cn.R
import io.dcloud.m.cangpinpiao.d3.pcz.cn.main.activity.TransDetailActivity
import io.dcloud.m.cangpinpiao.d3.pcz.cn.main.model.CommodityDetailBaseInfo

import m.adapter.ItemDelegate
import m.adapter.ViewHolder

class FirstItemDelegate(private val layoutId: Int, var callback: CallBack) :
    ItemDelegate<CommodityDetailBaseInfo> {

    override fun getLayoutId(): Int {
        return layoutId
    }

    override fun isThisType(item: CommodityDetailBaseInfo, position: Int): Boolean {
        return item.type == TransDetailActivity.DelegateType.SHAPE.value
    }

    override fun bind(holder: ViewHolder, t: CommodityDetailBaseInfo, position: Int) {
        // The icon reflects isSubscribe at bind time, so a changed flag shows only after this item
        // is bound again.
        if (t.isSubscribe) {
            holder.getView<ImageView>(R.id.attention_bg).setBackgroundResource(R.mipmap.icon_detail_focused)
        } else {
            holder.getView<ImageView>(R.id.attention_bg).setBackgroundResource(R.mipmap.icon_detail_focus)
        }

        holder.getView<LinearLayout>(R.id.attention_layout).setOnClickListener {
            // The flag is read when the tap happens. A not-subscribed item asks to subscribe, and
            // a subscribed one asks to cancel.
            if (!t.isSubscribe) {
                callback.attentionCommodity()
            } else {
                callback.cancelAttentionCommodity()
            }
        }

        holder.getView<LinearLayout>(R.id.share_layout).setOnClickListener {
            callback.shareCommodity()
        }
    }

    override fun bindPayloads(
        holder: ViewHolder,
        t: CommodityDetailBaseInfo,
        position: Int,
        payloads: MutableList<Any>
    ) {

    }

    interface CallBack {
        fun attentionCommodity()
        fun cancelAttentionCommodity()
        fun shareCommodity()
    }
}
