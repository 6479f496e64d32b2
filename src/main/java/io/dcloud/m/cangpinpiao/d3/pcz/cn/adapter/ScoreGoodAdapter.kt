/*
 * Binds points goods to square image tiles sized from the screen width, each with the item's name,
 * its points price and its exchanged count.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.adapter

import android.view.ViewGroup
import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

import io.dcloud.m.cangpinpiao.d3.pcz.cn.R
import io.dcloud.m.cangpinpiao.d3.pcz.cn.global.Global
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model.ScoreGoodInfo

class ScoreGoodAdapter:BaseQuickAdapter<ScoreGoodInfo, BaseViewHolder> {
    constructor( layoutResId: Int, data: List<ScoreGoodInfo>?) : super(layoutResId, data)

    override fun convert(helper: BaseViewHolder, item: ScoreGoodInfo?) {
        // two columns with 40dp of total horizontal spacing, square images
        val w = (Global.sScreenWidth - Global.dp2px(40)) / 2

        val imageView = helper.getView<ImageView>(R.id.iv_pic)
        val lp: ViewGroup.LayoutParams = imageView!!.layoutParams
        // For example, on a 1080px screen where dp2px(40) returns 120, each side is (1080 - 120) /
        // 2 = 480px. Sizing runs before the null check, so every bound row gets it.
        lp.width = w
        lp.height = w
        imageView.layoutParams = lp
        if(item != null){
            var commodityPicList = item.commodityPicList
            // Only the first picture is shown; an empty list loads nothing.
            if(commodityPicList.size > 0){
                val get = commodityPicList.get(0)
                Global.displayImage(get.picUrl,imageView)
            }

            helper.setText(R.id.tv_good_name,item!!.commodityName)
            helper.setText(R.id.tv_point,item!!.integral.toString()+"积分")
            helper.setText(R.id.tv_count,"已兑换"+item!!.saleCountStr)

        }
    }
}
