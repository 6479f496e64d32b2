/*
 * Shows a fixed placeholder row in an information list. The adapter uses it for items whose type
 * equals InformationItemFragment's EMPTY status value, and the layout is inflated without binding
 * any data.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.main.delegate

import io.dcloud.m.cangpinpiao.d3.pcz.cn.main.fragment.InformationItemFragment
import io.dcloud.m.cangpinpiao.d3.pcz.cn.main.model.InformationDelegate

import m.adapter.ItemDelegate
import m.adapter.ViewHolder

class InforEmptyDelegate(private val layoutId: Int) :
    ItemDelegate<InformationDelegate> {

    override fun getLayoutId(): Int {
        return layoutId
    }

    override fun isThisType(item: InformationDelegate, position: Int): Boolean {
        return item.type == InformationItemFragment.Companion.InformationStatus.EMPTY.value
    }

    override fun bind(holder: ViewHolder, t: InformationDelegate, position: Int) {

    }

    override fun bindPayloads(
        holder: ViewHolder,
        t: InformationDelegate,
        position: Int,
        payloads: MutableList<Any>
    ) {

    }
}
