/*
 * Binds second-level skill categories with picture and name. A delete icon shows only in edit
 * mode. Edit mode is one adapter-wide flag; setEdit changes it and rebinds every row.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.adapter

import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

import io.dcloud.m.cangpinpiao.d3.pcz.cn.R
import io.dcloud.m.cangpinpiao.d3.pcz.cn.global.Global
import io.dcloud.m.cangpinpiao.d3.pcz.cn.main.model.SkillSecondInfo

class MasterSkillSecondAdapter(layoutResId : Int , data : List<SkillSecondInfo> ) : BaseQuickAdapter<SkillSecondInfo, BaseViewHolder>(layoutResId, data){

    override fun convert(helper: BaseViewHolder, item: SkillSecondInfo?) {
        item?.let {
            val ivCover = helper.getView<ImageView>(R.id.iv_pic)
            item.kindPicUrl?.let { Global.displayImage(it, ivCover) }
            helper.setText(R.id.tv_name, it.kindName)
            // True shows the icon and false removes it.
            helper.setGone(R.id.iv_delete, isEdit)
            // Taps on the icon go to the adapter's child-click listener.
            helper.addOnClickListener(R.id.iv_delete)
        }
    }

    private var isEdit = false

    /**
     * convert reads isEdit only while binding, so notifyDataSetChanged is needed for visible rows
     * to update.
     */
    fun setEdit( isEdit : Boolean) {
        this.isEdit = isEdit
        notifyDataSetChanged()
    }

}
