/*
 * Shows a search level's name in tv_content. The text turns red when the item's isSelected flag is
 * set and dark grey otherwise. Null items leave the row untouched. The background is never changed
 * here.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

import io.dcloud.m.cangpinpiao.d3.pcz.cn.R
import io.dcloud.m.cangpinpiao.d3.pcz.cn.global.Global
import io.dcloud.m.cangpinpiao.d3.pcz.cn.main.model.SearchLevelInfo

class SearchLevelAdapter(layoutResId: Int, data: MutableList<SearchLevelInfo>?) : BaseQuickAdapter<SearchLevelInfo, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder, item: SearchLevelInfo?) {
        if (item != null) {
            helper.setText(R.id.tv_content, item.name)
            // Colour is reapplied on every bind in both branches, so a recycled row never keeps
            // the previous item's selection colour.
            if (item.isSelected) {
                helper.setTextColor(R.id.tv_content, Global.getColor(R.color.color_E62326)!!)
            } else {
                helper.setTextColor(R.id.tv_content, Global.getColor(R.color.color_333333)!!)
            }
        }
    }
}
