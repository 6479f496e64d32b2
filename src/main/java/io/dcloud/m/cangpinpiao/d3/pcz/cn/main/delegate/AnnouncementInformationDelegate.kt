/*
 * Shows announcement rows in search results. isThisType claims entities whose typeInt equals
 * ANNOUNCEMENT_INFORMATION's value. bind then fills the cover, type label, bold title, date and
 * read count from informationData, and a tap opens NewsDetailActivity for that newsId. The
 * activity passed in provides the assets for the title font and the context for the launch. Both
 * uses dereference it with !!, so it must be non-null by the time a row with data is bound.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.main.delegate

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import io.dcloud.m.cangpinpiao.d3.pcz.cn.R
import io.dcloud.m.cangpinpiao.d3.pcz.cn.global.Global
import io.dcloud.m.cangpinpiao.d3.pcz.cn.main.activity.NewsDetailActivity
import io.dcloud.m.cangpinpiao.d3.pcz.cn.main.fragment.SearchItemFragment
import io.dcloud.m.cangpinpiao.d3.pcz.cn.main.model.SearchDelegateEntity
import m.adapter.ItemDelegate
import m.adapter.ViewHolder

/**
 * @description:公告信息
 */
class AnnouncementInformationDelegate(private val layoutId: Int, val activity: FragmentActivity?) : ItemDelegate<SearchDelegateEntity> {

    override fun getLayoutId(): Int {
        return layoutId
    }

    override fun isThisType(item: SearchDelegateEntity, position: Int): Boolean {
        return item.typeInt == SearchItemFragment.Companion.SearchStatus.ANNOUNCEMENT_INFORMATION.value
    }

    override fun bind(holder: ViewHolder, t: SearchDelegateEntity, position: Int) {
        // The divider bg_line is hidden on the first row and shown on every other row. Both
        // branches set it because a recycled holder keeps its last visibility.
        if (position == 0) {
            holder.getView<View>(R.id.bg_line)!!.setVisibility(View.GONE)
        } else {
            holder.getView<View>(R.id.bg_line)!!.setVisibility(View.VISIBLE)
        }

        val informationData = t.informationData

        // Without informationData, only the divider is updated.
        if (informationData != null) {
            // The corner radius is 4 dp converted to pixels.
            Global.displayImageWithCorner(
                informationData.newsImg, holder.getView(R.id.announcement_img) as ImageView,
                Global.dp2px(4)
            )
            (holder.getView<View>(R.id.new_title) as TextView).setTypeface(Global.getTitleBoldTypeFace(activity!!.assets))
            (holder.getView<View>(R.id.type_tv) as TextView).setText(informationData.newsType)
            holder.setText(R.id.new_title, informationData.newsTitle)
            val time = informationData.time
            // Only the text before the first space is kept, so a time of "A B" shows as "A". A
            // time with no space is shown whole.
            if (time != null) {
                // The time view's id comes from m.R, not from this app's R.
                holder.setText(m.R.id.time, time.split(" ").toTypedArray()[0])
            }
            // readAmount is turned into text by concatenation.
            holder.setText(R.id.is_read, informationData.readAmount.toString() + "")

            holder.itemView.setOnClickListener(View.OnClickListener {
                NewsDetailActivity.launch(activity!!, informationData.newsId)
            })
        }
    }

    override fun bindPayloads(
        holder: ViewHolder,
        t: SearchDelegateEntity,
        position: Int,
        payloads: MutableList<Any>
    ) {
    }
}
