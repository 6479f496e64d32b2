/*
 * Binds recommended commodity entries into grid cells with cover, name and price. Each bind
 * resizes the cover so that three cells fit across the screen at a fixed aspect ratio, then fills
 * in the item's data.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.adapter

import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.drabetor.bimuyu.utils.Utils

import io.dcloud.m.cangpinpiao.d3.pcz.cn.R
import io.dcloud.m.cangpinpiao.d3.pcz.cn.global.Global
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model.MasterDescInfo
import io.dcloud.m.cangpinpiao.d3.pcz.cn.utils.LogUtil

class MasterDescRecommendAdapter(layoutResId: Int, data: MutableList<MasterDescInfo.CommodityInfo>?) :
        BaseQuickAdapter<MasterDescInfo.CommodityInfo, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder, item: MasterDescInfo.CommodityInfo?) {
        val ivCover = helper.getView<ImageView>(R.id.iv_cover)
        // Three items per row, keeping a 109:112.5 aspect ratio
        val itemWidth = (Global.sScreenWidth - Global.dp2px(24)) / 3 - Global.dp2px(8)
        LogUtil.e("itemWidth==>" + itemWidth)
        val layoutParams = ivCover.layoutParams
        layoutParams.width = itemWidth
        layoutParams.height = (itemWidth * 112.5 / 109).toInt()
        ivCover.layoutParams = layoutParams

        // Sizing happens before this check, so even a null item gets a correctly sized, empty
        // cell.
        if (item != null) {
            helper.setText(R.id.tv_name, item.name)
            val picUrl = item.picUrl
            if (picUrl != null) {
                Global.displayImage(picUrl, ivCover)
            }
            // The price is passed to Utils.doubleFromat, and "¥" is put in front of the result.
            helper.setText(R.id.tv_price, "¥" + Utils.doubleFromat(item.price))
        }
    }

}
