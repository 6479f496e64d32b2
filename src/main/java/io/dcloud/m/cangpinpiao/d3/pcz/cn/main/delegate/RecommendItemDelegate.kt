/*
 * Renders industry-news rows in the trade detail list: items whose type equals RECOMMEND_NEW. Data
 * comes from noticeNews: the title gets a "【行业】" prefix, and the release time is shown as given.
 * The picture loads through Global.displayImageWithCorner, and a tap opens NewsDetailActivity with
 * the news id.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.main.delegate

import android.widget.ImageView

import io.dcloud.m.cangpinpiao.d3.pcz.cn.R
import io.dcloud.m.cangpinpiao.d3.pcz.cn.global.Global
import io.dcloud.m.cangpinpiao.d3.pcz.cn.main.activity.NewsDetailActivity
import io.dcloud.m.cangpinpiao.d3.pcz.cn.main.activity.TransDetailActivity
import io.dcloud.m.cangpinpiao.d3.pcz.cn.main.model.CommodityDetailBaseInfo

import m.adapter.ItemDelegate
import m.adapter.ViewHolder

class RecommendItemDelegate(private val layoutId: Int, val transDetailActivity: TransDetailActivity) : ItemDelegate<CommodityDetailBaseInfo> {
    override fun getLayoutId(): Int {
        return layoutId
    }

    override fun isThisType(item: CommodityDetailBaseInfo, position: Int): Boolean {
        return item.type == TransDetailActivity.DelegateType.RECOMMEND_NEW.value
    }

    override fun bind(holder: ViewHolder, t: CommodityDetailBaseInfo, position: Int) {
        // A null noticeNews binds nothing. A null title or timeRelease leaves that text view
        // unchanged.
        t.noticeNews?.let { noticeNews ->
            noticeNews.title?.let {
                holder.setText(R.id.r_title, "【行业】$it")
            }
            noticeNews.timeRelease?.let {
                holder.setText(R.id.r_time, it)
            }
            holder.itemView.setOnClickListener {
                NewsDetailActivity.launch(transDetailActivity, noticeNews.id)
            }
            // The three sizes 4, 99 and 74 are dp values, converted to pixels by Global.dp2px
            // before the call.
            Global.displayImageWithCorner(
                noticeNews.imageUrl + "",
                holder.getView<ImageView>(R.id.pic),
                Global.dp2px(4),
                Global.dp2px(99),
                Global.dp2px(74)
            )
        }
    }

    /**
     * The body is empty, so payload updates leave the row unchanged.
     */
    override fun bindPayloads(
        holder: ViewHolder,
        t: CommodityDetailBaseInfo,
        position: Int,
        payloads: MutableList<Any>
    ) {
    }
}
