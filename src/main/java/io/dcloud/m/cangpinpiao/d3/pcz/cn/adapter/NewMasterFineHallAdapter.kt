/*
 * Binds a fine-goods list row. It loads the commodity image, labels the name, size and material,
 * and stretches the image height to follow the source image's aspect ratio across the screen
 * width.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.adapter

import android.text.TextUtils
import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

import io.dcloud.m.cangpinpiao.d3.pcz.cn.R
import io.dcloud.m.cangpinpiao.d3.pcz.cn.coupon.model.FineGoodInfo
import io.dcloud.m.cangpinpiao.d3.pcz.cn.global.Global

class NewMasterFineHallAdapter : BaseQuickAdapter<FineGoodInfo, BaseViewHolder> {


    constructor(layoutResId: Int, data: List<FineGoodInfo>?) : super(layoutResId, data)

    override fun convert(helper: BaseViewHolder, item: FineGoodInfo?) {
        if (item != null) {
            val ivCommodity = helper.getView<ImageView>(R.id.iv_head)
            // picUrl is used when it is non-empty; otherwise commodityPic is loaded.
            if (!TextUtils.isEmpty(item.picUrl)) {
                Global.displayImageFitxy(item.picUrl, ivCommodity)
            } else {
                Global.displayImageFitxy(item.commodityPic, ivCommodity!!)
            }

            helper.setText(R.id.tv_good_name, "品名：" + item.commodityName)

            helper.setText(R.id.tv_size, "尺寸：" + item.size)

            helper.setText(R.id.tv_material, "材质：" + item.texture)

            // Both dimensions must be positive, which also keeps imgWidth from being a zero
            // divisor. If either is not, the layout height is left as it was.
            if (item.imgWidth > 0 && item.imgHeight > 0) {
                val layoutParams = ivCommodity.layoutParams
                // The available width is the screen minus 16 dp on each side. With 1000 px
                // available, imgWidth 500 and imgHeight 750, the height becomes 1000 * 750 / 500 =
                // 1500 px.
                layoutParams.height = (Global.sScreenWidth - Global.dp2px(16) * 2) * item.imgHeight / item.imgWidth
                ivCommodity.layoutParams = layoutParams
            }

        }
    }
}
