/*
 * Binds one ordinary news row (items with type 0) in an information list from the item's upToDate
 * entry. bind draws the first cover image, a category label, the title, the read count and the
 * release time. It hides the top divider on the first row. On tap it hands the entry's id to the
 * Callback's pageTurn.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.main.delegate

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.FragmentActivity

import io.dcloud.m.cangpinpiao.d3.pcz.cn.R
import io.dcloud.m.cangpinpiao.d3.pcz.cn.global.Global
import io.dcloud.m.cangpinpiao.d3.pcz.cn.main.model.InformationDelegate

import m.adapter.ItemDelegate
import m.adapter.ViewHolder

class InformationCommonItemDelegate(
    val activity: FragmentActivity,
    private val layoutId: Int,
    val callback: Callback
) :
    ItemDelegate<InformationDelegate> {

    override fun getLayoutId(): Int {
        return layoutId
    }

    override fun isThisType(item: InformationDelegate, position: Int): Boolean {
        return item.type == 0
    }

    override fun bind(holder: ViewHolder, t: InformationDelegate, position: Int) {
        // Items without an upToDate entry return before any view is touched, so the holder keeps
        // whatever it showed before.
        val upToDate = t.upToDate ?: return
        // Only the first image is shown. A null or empty list clears the image view.
        if (upToDate.imageNewsImageList != null && upToDate.imageNewsImageList.isNotEmpty()) {
            Global.displayImageWithCorner(
                upToDate.imageNewsImageList[0].imageUrl,
                holder.getView(R.id.announcement_img),
                Global.dp2px(2)
            )
        } else {
            holder.getView<ImageView>(R.id.announcement_img).setImageDrawable(null)
        }

        // Types 1, 2 and 3 each map to their own label, and any other value falls to the fourth
        // label.
        when (upToDate.type) {
            1 -> {
                holder.setText(R.id.type_tv, "公告")
            }
            2 -> {
                holder.setText(R.id.type_tv, "资讯")
            }
            3 -> {
                holder.setText(R.id.type_tv, "行业")
            }
            else -> {
                holder.setText(R.id.type_tv, "活动")
            }
        }

        // Row 0 has no divider above it and every other row shows one. Visibility is set both ways
        // because a reused holder may carry the other state.
        if (position == 0) {
            holder.getView<View>(R.id.bg_line).visibility = View.GONE
        } else {
            holder.getView<View>(R.id.bg_line).visibility = View.VISIBLE
        }
        holder.getView<TextView>(R.id.new_title).typeface = Global.getTitleBoldTypeFace(activity.assets)
        holder.setText(R.id.new_title, upToDate.title)
        holder.setText(R.id.is_read, upToDate.totalReadCountStr)
        if (upToDate.timeRelease != null) {
            holder.setText(m.R.id.time, upToDate.timeRelease)
        }
        // The listener captures this bind's upToDate, so a tap reports the id of the entry last
        // bound to this holder.
        holder.itemView.setOnClickListener {
            callback.pageTurn(upToDate.id)
        }
    }


    override fun bindPayloads(
        holder: ViewHolder,
        t: InformationDelegate,
        position: Int,
        payloads: MutableList<Any>
    ) {

    }

    interface Callback {
        fun pageTurn(id: Int)
    }
}
