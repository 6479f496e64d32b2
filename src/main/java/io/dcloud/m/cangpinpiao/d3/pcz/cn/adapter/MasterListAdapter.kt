/*
 * Binds master entries into list rows showing a cover image, name, category, level and
 * introduction. The introduction is parsed as HTML before display.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.adapter

import android.text.Html
import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

import io.dcloud.m.cangpinpiao.d3.pcz.cn.R
import io.dcloud.m.cangpinpiao.d3.pcz.cn.global.Global
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model.MasterInfo

class MasterListAdapter(layoutResId: Int, data: MutableList<MasterInfo>?) :
        BaseQuickAdapter<MasterInfo, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder, item: MasterInfo?) {
        if (item != null) {
            val ivCover = helper.getView<ImageView>(R.id.iv_cover)

            val imageCover = item.imageCover
            // A null cover skips loading, so a recycled row keeps the previous master's image.
            if (imageCover != null) {
                Global.displayImage(imageCover, ivCover)
            }

            helper.setText(R.id.tv_name, item.masterName)
            helper.setText(R.id.tv_belong, item.masterKind2)
            helper.setText(R.id.tv_level, item.masterLevel)
            // masterIntro is parsed as HTML, so markup in it shows as styled text rather than as
            // raw tags.
            helper.setText(R.id.tv_desc, Html.fromHtml(item.masterIntro))
        }
    }

}
