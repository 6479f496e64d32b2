/*
 * Fills one search-result commodity row: it loads the picture into an image view through
 * Global.displayImage, then sets the commodity name and masterName into two text views. Null items
 * are skipped, and the image load is skipped when commodityPicture is null.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.adapter

import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

import io.dcloud.m.cangpinpiao.d3.pcz.cn.global.Global

class SearchGoodAdapter(layoutResId: Int, data: MutableList<SearchGoodInfo>?) : BaseQuickAdapter<SearchGoodInfo, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder, item: SearchGoodInfo?) {
        if (item != null) {
            val view = helper.getView<ImageView>(2131231434)
            if (item.commodityPicture != null) {
                Global.displayImage(item.commodityPicture, view)
            }
            helper.setText(2131232517, item.commodityName)
            helper.setText(2131232350, item.masterName)
        }
    }
}
