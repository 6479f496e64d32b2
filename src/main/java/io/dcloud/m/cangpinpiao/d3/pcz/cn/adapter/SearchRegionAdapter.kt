/*
 * Shows an area's name in tv_content and styles it by the item's isSelected flag, the same way the
 * category list does. Selected rows get red text, and others get dark grey. Only when isFirst is 0
 * is the background set: light grey for selected rows and white otherwise. Null items are skipped,
 * and the `!!` on each colour throws if Global.getColor returns null.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.adapter

import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

import io.dcloud.m.cangpinpiao.d3.pcz.cn.R
import io.dcloud.m.cangpinpiao.d3.pcz.cn.global.Global
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model.AreaInfo

class SearchRegionAdapter(layoutResId: Int, data: MutableList<AreaInfo>?, var isFirst: Int) : BaseQuickAdapter<AreaInfo, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder, item: AreaInfo?) {
        if (item != null) {
            val view = helper.getView<TextView>(R.id.tv_content)
            view.text = item.name
            if (item.isSelected) {
                if (isFirst == 0) {
                    view.setBackgroundColor(Global.getColor(R.color.color_F2F4F6)!!)
                }
                view.setTextColor(Global.getColor(R.color.color_E62326)!!)
            } else {
                if (isFirst == 0) {
                    view.setBackgroundColor(Global.getColor(R.color.colorWhite)!!)
                }
                view.setTextColor(Global.getColor(R.color.color_333333)!!)
            }
        }
    }
}
