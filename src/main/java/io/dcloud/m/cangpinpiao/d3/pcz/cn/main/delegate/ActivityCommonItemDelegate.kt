/*
 * Binds the general activity row in a multi-type list. It takes every ActivityDelegate whose type
 * is not 3, not 4 and not ActivityItemFragment.EMPTY, which are the types the other delegates here
 * claim. bind reads only commonData and shows the first image with rounded corners. It then fills
 * the tag, the bold title, the date and the read count, and a tap opens NewsDetailActivity for the
 * item's id. A row whose commonData is null is not bound at all.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.main.delegate

import android.annotation.SuppressLint
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.FragmentActivity

import io.dcloud.m.cangpinpiao.d3.pcz.cn.R
import io.dcloud.m.cangpinpiao.d3.pcz.cn.global.Global
import io.dcloud.m.cangpinpiao.d3.pcz.cn.main.activity.NewsDetailActivity
import io.dcloud.m.cangpinpiao.d3.pcz.cn.main.fragment.ActivityDelegate
import io.dcloud.m.cangpinpiao.d3.pcz.cn.main.fragment.ActivityItemFragment

import m.adapter.ItemDelegate
import m.adapter.ViewHolder

class ActivityCommonItemDelegate(
        private val layoutId: Int,
        val nowStatus: Int,
        val activity: FragmentActivity?
) : ItemDelegate<ActivityDelegate> {
    override fun getLayoutId(): Int = layoutId
    @SuppressLint("SetTextI18n")
    override fun bind(holder: ViewHolder, t: ActivityDelegate, position: Int) {
        // When commonData is null nothing here runs, so the recycled view keeps whatever the
        // previous item put in it.
        t.commonData?.let { data ->
            //通用情况
                if (data.imageNewsImageList.isNotEmpty()) {
                    Global.displayImageWithCorner(
                            data.imageNewsImageList[0].imageUrl,
                            holder.getView(R.id.announcement_img),
                            Global.dp2px(4)
                    )
                } else {
                    // Clearing the drawable stops a recycled row from still showing the image of
                    // the item it held before.
                    holder.getView<ImageView>(R.id.announcement_img).setImageDrawable(null)
                }
                val title = holder.getView<TextView>(R.id.new_title)
                val tag = holder.getView<TextView>(R.id.type_tv)
                val line = holder.getView<View>(R.id.bg_line)
                // The first row has no separator above it, and every later row shows bg_line.
                if (position == 0)
                    line.visibility = View.GONE
                else
                    line.visibility = View.VISIBLE

                tag.text = "活动"
                title.typeface = Global.getTitleBoldTypeFace(activity!!.assets)
                title.text = data.title
                // When timeRelease is null the date view is not written, so it keeps its earlier
                // text.
                data.timeRelease?.let {
                    holder.setText(R.id.date, it)
                }
                holder.setText(R.id.is_read, "${data.totalReadCountStr}")

                holder.itemView.setOnClickListener {
                    val intent = Intent(activity!!, NewsDetailActivity::class.java)
                    // The detail screen is started with the item id under the "ID" extra key.
                    intent.putExtra("ID", data.id)
                    activity!!.startActivity(intent)
                }
        }
    }

    override fun bindPayloads(holder: ViewHolder, t: ActivityDelegate, position: Int, payloads: MutableList<Any>) {
    }

    /**
     * Matching is by exclusion: type 3 goes to ActivityOnlineItemDelegate, type 4 goes to
     * ActivityVoteItemDelegate and EMPTY goes to ActivityEmptyDelegate. Any other value, such as 1
     * or 5, is bound here.
     */
    override fun isThisType(item: ActivityDelegate, position: Int): Boolean {
        return item.type != 3 && item.type != 4 && item.type != ActivityItemFragment.EMPTY
    }
}
