/*
 * Binds each FirstOrderNoInfo to a list row: name, a prefixed number, cover image and a selector
 * icon whose state comes from the item. The price view is always hidden, and the selector is
 * enabled only for items whose type is 1.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.adapter

import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

import io.dcloud.m.cangpinpiao.d3.pcz.cn.R
import io.dcloud.m.cangpinpiao.d3.pcz.cn.global.Global
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model.FirstOrderNoInfo

class FirstOrderNoAdapter(layoutResId:Int,data:List<FirstOrderNoInfo>) :
        BaseQuickAdapter<FirstOrderNoInfo, BaseViewHolder>(layoutResId,data) {

    override fun convert(helper: BaseViewHolder, item: FirstOrderNoInfo?) {
        item?:return
        helper.setText(R.id.tv_ticket_name,item.commodityName)
        helper.setText(R.id.tv_code,"编号："+item.commodityNo)
        helper.setGone(R.id.tv_price,false)
        val mIvEnterprisePic: ImageView = helper.getView(R.id.iv_cover)
        item.picUrl?.let { Global.displayImage(it,mIvEnterprisePic) }
        val mIvEnterpriseSelector: ImageView = helper.getView(R.id.iv_selector)
        mIvEnterpriseSelector.isSelected = item.isSelected
        // Rows with any other type show a disabled selector, while isSelected still sets how it
        // looks.
        mIvEnterpriseSelector.isEnabled = item.type == 1
    }
}
