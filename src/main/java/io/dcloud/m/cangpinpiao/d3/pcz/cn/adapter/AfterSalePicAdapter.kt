/*
 * Shows after-sale image URLs in a grid, with one image per row. A null entry leaves its row's
 * image view untouched.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import io.dcloud.m.cangpinpiao.d3.pcz.cn.R
import io.dcloud.m.cangpinpiao.d3.pcz.cn.global.Global

class AfterSalePicAdapter(
    layoutResId: Int,
    data: MutableList<String>?
) : BaseQuickAdapter<String, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder, item: String?) {
        item?.let {
            val commodityPic = helper.getView<ImageView>(R.id.iv_pic)
            Global.displayImage(item, commodityPic)
        }
    }
}
