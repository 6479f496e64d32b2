/*
 * Binds each search category's kindName into the tv_content text view and colours it by its
 * isSelected flag. Selected rows get the red text colour, and all others get the dark grey one.
 * The background is painted only when isFirst is 0: selected rows get the light grey background
 * and the rest get white. With any other isFirst value, the background from the layout stays as it
 * is.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.adapter

import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

import io.dcloud.m.cangpinpiao.d3.pcz.cn.R
import io.dcloud.m.cangpinpiao.d3.pcz.cn.global.Global
import io.dcloud.m.cangpinpiao.d3.pcz.cn.main.model.SearchCateInfo

class SearchCateAdapter(layoutResId: Int, data: MutableList<SearchCateInfo>?, var isFirst: Int) : BaseQuickAdapter<SearchCateInfo, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder, item: SearchCateInfo) {
        val view = helper.getView<TextView>(R.id.tv_content)
        view.text = item.kindName
        if (item.isSelected) {
            if (isFirst == 0) {
                // The `!!` means a null from Global.getColor throws a NullPointerException instead
                // of silently skipping the colour.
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
