/*
 * Shows a grid of pictures in which items of type 0 use the add-picture layout and items of type 1
 * show a selected picture with a delete control.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.adapter

import android.widget.ImageView

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

import io.dcloud.m.cangpinpiao.d3.pcz.cn.R
import io.dcloud.m.cangpinpiao.d3.pcz.cn.global.Global
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model.PicMultiInfo

class PickPicAdapter :BaseMultiItemQuickAdapter<PicMultiInfo, BaseViewHolder>{
    var max = 0
    constructor(data: List<PicMultiInfo>?,max:Int) : super(data) {
        this.max = max
        addItemType(0,R.layout.item_add_pic)
        addItemType(1,R.layout.item_selected_pic)
    }

    override fun convert(helper: BaseViewHolder, item: PicMultiInfo?) {
        // Type 0 rows get no binding here.
        if(item != null&&item.itemType != 0){
            val ivAdd = helper.getView<ImageView>(R.id.iv_pic)
            item.picUrl?.let {
                Global.displayImageWithCorner(it,ivAdd,4)
            }
            // A tap on the delete control goes to the adapter's child-click listener.
            helper.addOnClickListener(R.id.iv_delete)
        }
    }
}
