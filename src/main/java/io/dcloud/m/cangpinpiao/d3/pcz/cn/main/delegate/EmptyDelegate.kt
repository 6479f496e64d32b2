/*
 * Supplies a placeholder row for any list of BaseDelegateEntity items: it matches items whose
 * typeInt is EMPTY_VALUE and binds nothing, so only the inflated layout shows.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.main.delegate

import io.dcloud.m.cangpinpiao.d3.pcz.cn.entity.BaseDelegateEntity

import m.adapter.ItemDelegate
import m.adapter.ViewHolder

class EmptyDelegate<T: BaseDelegateEntity>(private val layoutId: Int): ItemDelegate<T> {
    companion object {
        /**
         * An item must carry this typeInt to be drawn with this delegate's layout.
         */
        const val EMPTY_VALUE = -2
    }
    override fun getLayoutId(): Int = layoutId

    override fun isThisType(item: T, position: Int): Boolean = item.typeInt == EMPTY_VALUE

    override fun bind(holder: ViewHolder, t: T, position: Int) {
    }

    override fun bindPayloads(holder: ViewHolder, t: T, position: Int, payloads: MutableList<Any>) {
    }
}
