/*
 * Loads each image URL string into the picture_iv view of its row.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.coupon.adapter

import android.view.View
import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

import io.dcloud.m.cangpinpiao.d3.pcz.cn.R
import io.dcloud.m.cangpinpiao.d3.pcz.cn.global.Global

class PictureAdapter (layoutResId : Int , data : List<String>?)
    : BaseQuickAdapter<String,BaseViewHolder>(layoutResId,data) {

    override fun convert(helper: BaseViewHolder?, item: String?) {
        // A null URL or holder skips the bind, leaving the recycled image in place.
        item?.let {
            helper?.let {
                Global.displayImage(item, it.getView<View>(R.id.picture_iv) as ImageView)
            }
        }
    }
}
