/*
 * Sizes each avatar cell of a four-column grid from the screen width, then loads the item's image
 * with rounded corners. The layout params are rewritten on every bind, so the view's size comes
 * from this calculation and not from the layout file.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.shehuan.niv.NiceImageView

import io.dcloud.m.cangpinpiao.d3.pcz.cn.R
import io.dcloud.m.cangpinpiao.d3.pcz.cn.global.Global
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model.NationalMasterInfo
import io.dcloud.m.cangpinpiao.d3.pcz.cn.utils.LogUtil

class NationalMasterAdapter : BaseQuickAdapter<NationalMasterInfo, BaseViewHolder> {

    constructor(layoutResId: Int, data: List<NationalMasterInfo>?) : super(layoutResId, data)

    override fun convert(helper: BaseViewHolder, item: NationalMasterInfo?) {
        val niceImageView = helper.getView<NiceImageView>(R.id.iv_head)
        //设置图片的宽高
        //图片宽：(屏幕宽-间隔-内边距)/4-图片外边距
        val imageWidth = (Global.sScreenWidth - Global.dp2px(8) - Global.dp2px(16)) / 4 - Global.dp2px(8)
        //根据图片宽度等比缩放计算出高度
        val imageHeight = imageWidth * 99 / 79
        LogUtil.e("imageWidth==>$imageWidth")
        LogUtil.e("imageHeight==>$imageHeight")

        val layoutParams = niceImageView.layoutParams
        layoutParams.width = imageWidth
        layoutParams.height = imageHeight
        niceImageView.layoutParams = layoutParams

        // A null item or a null URL still resizes the cell, but no image is loaded.
        val imageUrl = item?.imageUrl
        if (imageUrl != null) {
            Global.displayImageRound(imageUrl, niceImageView, 8)//设置圆角大小
        }
    }
}
