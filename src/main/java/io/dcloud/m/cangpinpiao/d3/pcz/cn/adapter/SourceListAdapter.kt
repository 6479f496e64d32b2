/*
 * Binds SourceTicketInfo rows with cover image, name, author, ticket code, and a bottom line that
 * joins the limited quantity with the first-listing date. tv_right is registered as a child click,
 * so the host handles that button.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.adapter

import android.text.TextUtils
import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

import io.dcloud.m.cangpinpiao.d3.pcz.cn.R
import io.dcloud.m.cangpinpiao.d3.pcz.cn.global.Global
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model.SourceTicketInfo

//我的藏品-货源
class SourceListAdapter(layoutId: Int, data: MutableList<SourceTicketInfo>?) :
    BaseQuickAdapter<SourceTicketInfo, BaseViewHolder>(layoutId, data) {

    override fun convert(helper: BaseViewHolder, item: SourceTicketInfo?) {
        if (item != null) {
            val img = helper.getView<ImageView>(R.id.img)
            val coverImageUrl = item.coverImageUrl
            // The cover is loaded only when its URL is non-null.
            if (coverImageUrl != null) {
                Global.displayImage(coverImageUrl, img)
            }
            helper.setText(R.id.tvName, item.commodityName)
            helper.setText(R.id.tvAuthorName, item.masterName)
            helper.setText(R.id.tvCode, "藏品票编码：${item.commodityCode}")
            // For a count of 100 and a listing time "yyyy-MM-dd HH:mm:ss", this shows
            // "限量100张丨首发于yyyy-MM-dd". An empty time leaves just "限量100张", and a time with no space
            // is shown whole.
            helper.setText(
                R.id.tv_bottom, "限量${item.commodityCount}张${
                    if (TextUtils.isEmpty(item.timeFirstPutaway)) {
                        ""
                    } else {
                        val indexOf = item.timeFirstPutaway.indexOf(" ")
                        "丨${"首发于"+if (indexOf < 0) item.timeFirstPutaway else item.timeFirstPutaway.substring(0, indexOf)}"
                    }
                }"
            )
            helper.addOnClickListener(R.id.tv_right)

        }

    }

}
