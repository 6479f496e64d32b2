/*
 * Renders a list item whose type is 2, a combination listing, into the layout passed in.
 * isThisType picks the item, and bind writes its count, number, unit price, other-item count,
 * total count and total price into fixed text views. Both prices pass through Global.format before
 * display. The details link opens PublishDetailsActivity with the item's applyId and userId.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.main.delegate

import android.widget.TextView

import androidx.fragment.app.FragmentActivity

import io.dcloud.m.cangpinpiao.d3.pcz.cn.R
import io.dcloud.m.cangpinpiao.d3.pcz.cn.entity.CirculateListModel.X
import io.dcloud.m.cangpinpiao.d3.pcz.cn.global.Global
import io.dcloud.m.cangpinpiao.d3.pcz.cn.goods.publish.PublishDetailsActivity

import m.adapter.ItemDelegate
import m.adapter.ViewHolder

class MultiItemDelegate(private val layoutId: Int, val activity: FragmentActivity) : ItemDelegate<X> {
    override fun getLayoutId(): Int {
        return layoutId
    }

    override fun isThisType(item: X, position: Int): Boolean {
        // Any type other than 2 returns false, so this delegate never binds that item.
        return item.type == 2
    }

    override fun bind(holder: ViewHolder, t: X, position: Int) {
        holder.getView<TextView>(R.id.multi_title).text = "【组合】${t.number}张"
        holder.getView<TextView>(R.id.number).text = "编号${t.commodityNo}"
        holder.getView<TextView>(R.id.price).text = "¥${Global.format(t.commodityPrice)}/张"
        holder.getView<TextView>(R.id.size).text = "含其他${t.otherNumber}款丨共${t.totalNum}张"
        holder.getView<TextView>(R.id.multi_price_value).text = "¥${Global.format(t.totalPrice)}"
        // The listener captures this bind's t, so each rebind replaces it with one for the current
        // item.
        holder.getView<TextView>(R.id.see_details).setOnClickListener {
            PublishDetailsActivity.launch(
                activity,
                t.applyId,
                t.userId
            )
        }

    }

    /**
     * The body is empty, so a payload-only update changes none of the row's views.
     */
    override fun bindPayloads(holder: ViewHolder, t: X, position: Int, payloads: MutableList<Any>) {
    }
}
