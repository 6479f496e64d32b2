/*
 * Binds notice and news rows. Each row gets a cover image from the first entry of the item's image
 * list, a title with a category prefix, the publisher name and a shortened release time.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.adapter

import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

import io.dcloud.m.cangpinpiao.d3.pcz.cn.R
import io.dcloud.m.cangpinpiao.d3.pcz.cn.global.Global
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model.NoticeInfo

class NoticeNewsAdapter : BaseQuickAdapter<NoticeInfo, BaseViewHolder> {


    constructor(layoutResId: Int, data: List<NoticeInfo>?) : super(layoutResId, data)

    override fun convert(helper: BaseViewHolder, item: NoticeInfo?) {
        if (item != null) {
            val ivCover = helper.getView<ImageView>(R.id.iv_head)

            // If the list is null or empty, or its first URL is null, no image is loaded, and the
            // cover view keeps whatever image it already had.
            if (item.imageNewsImageList != null && item.imageNewsImageList.size > 0) {
                val bean = item.imageNewsImageList[0]
                if (bean.imageUrl != null) {
                    Global.displayImage(bean.imageUrl!!, ivCover)
                }
            }

            // Types 1 to 4 each put a bracketed Chinese category tag before the title, and any
            // other type shows the title alone.
            when (item.type) {
                1//公告
                -> helper.setText(R.id.tv_title, "【公告】" + item.title)
                2//资讯
                -> helper.setText(R.id.tv_title, "【资讯】" + item.title)
                3//行业
                -> helper.setText(R.id.tv_title, "【行业】" + item.title)
                4//活动
                -> helper.setText(R.id.tv_title, "【活动】" + item.title)
                else ->

                    helper.setText(R.id.tv_title, item.title)
            }

            // The name from getName gets a fixed Chinese suffix.
            helper.setText(R.id.tv_from, item.getName() + "发布")

            val time = item.timeRelease

            if (time != null) {
                // Only the part before the first space is shown, so a value made of a date and a
                // time keeps only the date. A value with no space is shown whole, and a null time
                // leaves the view unchanged.
                val index = time.indexOf(" ")
                val showTime = if (index >= 0) time.substring(0, index) else time
                helper.setText(R.id.tv_time, showTime)
            }
        }
    }
}
