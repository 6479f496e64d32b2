/*
 * Binds each news item to its row: cover image, title in the bold title typeface, issue time
 * without seconds, and read count. The typeface is loaded once per adapter, on the first bind, and
 * every row reuses it.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.adapter

import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

import io.dcloud.m.cangpinpiao.d3.pcz.cn.R
import io.dcloud.m.cangpinpiao.d3.pcz.cn.global.Global
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model.MasterDescNewsInfo

class MasterMoreNewsAdapter(layoutResId: Int, data: List<MasterDescNewsInfo>) : BaseQuickAdapter<MasterDescNewsInfo, BaseViewHolder>(layoutResId, data) {

    /**
     * Loaded lazily, so the asset lookup runs on the first bind rather than at construction;
     * Global.sContext must be set by then or the !! throws.
     */
    private val typeFace by lazy {
        Global.getTitleBoldTypeFace(Global.sContext!!.assets)
    }

    override fun convert(helper: BaseViewHolder, item: MasterDescNewsInfo?) {
        // A null item binds nothing, so a recycled row keeps whatever it showed before.
        item?.let {
            val ivCover = helper.getView<ImageView>(R.id.iv_pic)
            Global.displayImage(it.coverImg, ivCover)

            val tvTitle = helper.getView<TextView>(R.id.tv_title)
            tvTitle.let {
                it.text = item.name
                it.typeface = typeFace
            }
            // Drop the seconds part of the issue time
            val time = item.issueTime.substring(0, item.issueTime.lastIndexOf(":"))
            helper.setText(R.id.tv_time, time)
            helper.setText(R.id.tv_view_count, item.readAmountStr)
        }
    }
}
