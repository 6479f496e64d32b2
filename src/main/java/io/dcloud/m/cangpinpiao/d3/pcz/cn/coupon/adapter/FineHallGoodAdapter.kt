/*
 * Fills one cell of the nested goods strip with the commodity picture and name; null items leave
 * the recycled cell unchanged.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.coupon.adapter

import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

import io.dcloud.m.cangpinpiao.d3.pcz.cn.R
import io.dcloud.m.cangpinpiao.d3.pcz.cn.coupon.model.FineHallInfo
import io.dcloud.m.cangpinpiao.d3.pcz.cn.global.Global

class FineHallGoodAdapter(layoutResId: Int, data: List<FineHallInfo.ListBean>?) : BaseQuickAdapter<FineHallInfo.ListBean, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder, item: FineHallInfo.ListBean?) {

        if (item != null) {

            val ivPic = helper.getView<ImageView>(R.id.iv_pic)
            // With no picUrl the image view keeps whatever a recycled cell last loaded.
            item.picUrl?.let {
                Global.displayImage(it, ivPic)
            }
            helper.setText(R.id.tv_name, item.commodityName)
        }
    }
}
