/*
 * Binds a featured article row (items with type 1) from the item's master entry: cover image,
 * title, the date part of the release time and a read-count label. Tapping the row starts
 * SpecialArticleActivity through the activity passed in, with the article id under the ARTICLE_ID
 * extra.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.main.delegate

import android.content.Intent
import android.widget.ImageView

import androidx.fragment.app.FragmentActivity

import io.dcloud.m.cangpinpiao.d3.pcz.cn.R
import io.dcloud.m.cangpinpiao.d3.pcz.cn.global.Global
import io.dcloud.m.cangpinpiao.d3.pcz.cn.main.model.InformationDelegate
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.activity.SpecialArticleActivity

import m.adapter.ItemDelegate
import m.adapter.ViewHolder

class InformationMasterItemDelegate(private val layoutId: Int, val activity: FragmentActivity?) :
    ItemDelegate<InformationDelegate> {

    override fun getLayoutId(): Int {
        return layoutId
    }

    override fun isThisType(item: InformationDelegate, position: Int): Boolean {
        return item.type == 1
    }

    override fun bind(holder: ViewHolder, t: InformationDelegate, position: Int) {
        // With no master entry, bind returns early and no click listener is set.
        val master = t.master ?: return
        val view = holder.getView<ImageView>(R.id.article_bg)
        val imageCover = master.imageCover
        if (imageCover != null) {
            Global.displayImage(imageCover, view)
        }
        if (master.title != null) {
            holder.setText(R.id.news_title, master.title)
        }
        if (master.title != null) {
            holder.setText(R.id.news_title, master.title)
        }
        // Only the text before the first space is kept, so "day time" shows as "day". A value with
        // no space is shown whole.
        if (master.releaseTime != null) {
            holder.setText(
                R.id.date, master.releaseTime!!.split(" ")[0]
            )
        }

        master.readAmount
        // The read count string is shown after a fixed prefix label.
        holder.setText(R.id.is_read, "已阅${master.totalReadCountStr}")

        holder.itemView.setOnClickListener {
            val intent = Intent(activity!!, SpecialArticleActivity::class.java)
            intent.putExtra("ARTICLE_ID", master.id)
            activity.startActivity(intent)
        }
    }

    override fun bindPayloads(
        holder: ViewHolder,
        t: InformationDelegate,
        position: Int,
        payloads: MutableList<Any>
    ) {

    }
}
