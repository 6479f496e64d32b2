/*
 * Claims list items that are exactly the string "1" and inflates the given layout for them. bind
 * fills in no views, so the row shows only its layout.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.main.delegate

import m.adapter.ItemDelegate
import m.adapter.ViewHolder

class ImageItemDelegate(private val layoutId: Int) : ItemDelegate<String> {

    override fun getLayoutId(): Int {
        return layoutId
    }

    override fun isThisType(item: String, position: Int): Boolean {
        return item == "1"
    }

    override fun bind(holder: ViewHolder, t: String, position: Int) {

    }

    override fun bindPayloads(holder: ViewHolder, t: String, position: Int, payloads: MutableList<Any>) {

    }
}
