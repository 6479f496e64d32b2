/*
 * Binds recommended catalog entries to rows that each show only a picture.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.adapter

import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

import io.dcloud.m.cangpinpiao.d3.pcz.cn.R
import io.dcloud.m.cangpinpiao.d3.pcz.cn.global.Global
import io.dcloud.m.cangpinpiao.d3.pcz.cn.main.model.TicketDescInfo

class RecommendAdapter :BaseQuickAdapter<TicketDescInfo.CatalogsBean, BaseViewHolder>{
    constructor(layoutResId: Int, data: List<TicketDescInfo.CatalogsBean>?) : super(layoutResId, data)

    override fun convert(helper: BaseViewHolder, item: TicketDescInfo.CatalogsBean?) {
        if(item != null){
            val ivRecommend = helper.getView<ImageView>(R.id.iv_pic)
            // A null pictureUrl skips loading, so the image view is left as it was.
            item.pictureUrl?.let {
                Global.displayImage(it,ivRecommend)
            }
        }
    }
}
