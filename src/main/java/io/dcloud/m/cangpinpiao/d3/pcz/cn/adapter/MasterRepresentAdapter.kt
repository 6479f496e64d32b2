/*
 * Binds each representative work to a row. The picture spans the full screen width, with its
 * height kept to the item's aspect ratio. The price text and the shared lazily loaded bold
 * typeface go on the value, price label and sign views.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.adapter

import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

import io.dcloud.m.cangpinpiao.d3.pcz.cn.R
import io.dcloud.m.cangpinpiao.d3.pcz.cn.global.Global
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model.MasterRepresentInfo

class MasterRepresentAdapter(layoutResId: Int, data: List<MasterRepresentInfo>) : BaseQuickAdapter<MasterRepresentInfo, BaseViewHolder>(layoutResId, data) {

    private val typeFace by lazy {
        Global.getTitleBoldTypeFace(Global.sContext!!.assets)
    }

    override fun convert(helper: BaseViewHolder, item: MasterRepresentInfo?) {
        item?.let {
            val ivCover = helper.getView<ImageView>(R.id.iv_pic)
            Global.displayImage(item.picture, ivCover)
            // Only positive dimensions resize, avoiding division by zero. With a 1080 screen, a
            // 1200x900 image gets 1080*900/1200 = 810.
            if (item.imgWidth > 0 && item.imgHeight > 0) {
                val lp = ivCover.layoutParams
                lp.height = (Global.sScreenWidth * item.imgHeight / item.imgWidth)
                ivCover.layoutParams = lp
            }
            val tvValue = helper.getView<TextView>(R.id.tv_value)
            tvValue.let {
                it.text = item.priceStr
                it.typeface = typeFace
            }
            // These two views only get the typeface here; their text is not set in this adapter.
            val tvPrice = helper.getView<TextView>(R.id.tv_price_str)
            val tvSign = helper.getView<TextView>(R.id.tv_price_sign)
            tvPrice.typeface = typeFace
            tvSign.typeface = typeFace
        }
    }
}
