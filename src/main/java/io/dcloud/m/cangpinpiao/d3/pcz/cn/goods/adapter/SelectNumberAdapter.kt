/*
 * Binds a list of plain strings to rows, writing each string unchanged into the row's
 * select_number_tv; duplicate strings appear as separate rows.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.goods.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import io.dcloud.m.cangpinpiao.d3.pcz.cn.R

class SelectNumberAdapter(data: MutableList<String>?) :
    BaseQuickAdapter<String, BaseViewHolder>(R.layout.adapter_item_number, data) {

    override fun convert(helper: BaseViewHolder, item: String) {
        helper.setText(R.id.select_number_tv, item)
        helper.itemView.setOnClickListener {
        }
    }
}
