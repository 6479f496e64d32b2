/*
 * Binds a column-article search result for entries whose typeInt equals the COLUMN_ARTICLE search
 * status. The row shows the cover image, title, shortened time and a label with the read count. A
 * click opens SpecialArticleActivity for the article id.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.main.delegate

import android.content.Intent
import android.widget.ImageView
import androidx.fragment.app.FragmentActivity
import io.dcloud.m.cangpinpiao.d3.pcz.cn.R
import io.dcloud.m.cangpinpiao.d3.pcz.cn.global.Global
import io.dcloud.m.cangpinpiao.d3.pcz.cn.main.fragment.SearchItemFragment
import io.dcloud.m.cangpinpiao.d3.pcz.cn.main.model.SearchDelegateEntity
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.activity.SpecialArticleActivity
import m.adapter.ItemDelegate
import m.adapter.ViewHolder

class ColumnArticleDelegate(private val layoutId: Int, val activity: FragmentActivity?) : ItemDelegate<SearchDelegateEntity> {

    override fun getLayoutId(): Int = layoutId

    override fun isThisType(item: SearchDelegateEntity, position: Int): Boolean = item.typeInt == SearchItemFragment.Companion.SearchStatus.COLUMN_ARTICLE.value

    override fun bind(holder: ViewHolder, t: SearchDelegateEntity, position: Int) {
        val columnArticleData = t.columnArticleData
        // When columnArticleData is null nothing is set, so a recycled row keeps the previous
        // item's texts, image and click listener.
        if (columnArticleData != null) {
            val newBg: ImageView = holder.getView(R.id.article_bg)
            Global.displayImage(columnArticleData.coverImg, newBg)
            holder.setText(R.id.new_title, columnArticleData.name)
            if (columnArticleData.issueTime != null) {
                // Only the text before the first space is kept, so a value holding a date and a
                // time shows just its first part; without a space the whole string is shown.
                holder.setText(R.id.new_time, columnArticleData.issueTime!!.split(" ")[0])
            }
            holder.setText(R.id.is_read, "已阅${columnArticleData.readAmountStr}")
            holder.itemView.setOnClickListener {
                // The intent is built only when activity is non-null, and it carries the article
                // id under the ARTICLE_ID extra key.
                val intent = activity?.let { it1 -> Intent(it1, SpecialArticleActivity::class.java) }
                intent!!.putExtra("ARTICLE_ID", columnArticleData.id)
                activity?.startActivity(intent)
            }
        }
    }

    override fun bindPayloads(holder: ViewHolder, t: SearchDelegateEntity, position: Int, payloads: MutableList<Any>) {}

}
