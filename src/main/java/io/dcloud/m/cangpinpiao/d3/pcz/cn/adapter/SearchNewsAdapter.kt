/*
 * Renders a news search result. It loads the optional image, writes a bracketed type label
 * followed by the title, shows the author with a "published" suffix, and shows the time cut at its
 * first space. Null items are skipped.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.adapter

import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

import io.dcloud.m.cangpinpiao.d3.pcz.cn.global.Global
import io.dcloud.m.cangpinpiao.d3.pcz.cn.main.model.SearchNewsInfo

class SearchNewsAdapter(layoutResId: Int, data: MutableList<SearchNewsInfo>?) : BaseQuickAdapter<SearchNewsInfo, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder, item: SearchNewsInfo?) {
        if (item != null) {
            val view = helper.getView<ImageView>(2131231434)
            val newsImg = item.newsImg
            if (newsImg != null) {
                Global.displayImage(newsImg, view)
            }

            // newsType 1, 2 and 3 map to announcement, news and industry labels; every other
            // value, including 0 or negatives, falls to the event label.
            helper.setText(2131232661, "【${when (item.newsType) {
                1 -> "公告"
                2 -> "资讯"
                3 -> "行业"
                else -> "活动"
            }}】" + item.newsTitle)

            helper.setText(2131232350, item.author + "发布")

            val time=item.time

            // indexOf gives -1 when there is no space, which keeps the whole string; for "A B C"
            // it gives 1, so only "A" is shown.
            val i=time.indexOf(" ")

            // Keep only the date part of the timestamp
            val s=if (i < 0) time else time.substring(0,i)

            helper.setText(2131232658, s)

        }
    }
}
