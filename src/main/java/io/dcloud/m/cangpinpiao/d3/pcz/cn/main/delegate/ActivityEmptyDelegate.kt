/*
 * Placeholder row that claims only items whose type equals ActivityItemFragment.EMPTY. It inflates
 * the given layout and binds nothing, so the layout alone shows the empty state.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.main.delegate

import io.dcloud.m.cangpinpiao.d3.pcz.cn.main.fragment.ActivityDelegate
import io.dcloud.m.cangpinpiao.d3.pcz.cn.main.fragment.ActivityItemFragment

import m.adapter.ItemDelegate
import m.adapter.ViewHolder

class ActivityEmptyDelegate(private val layoutId: Int) : ItemDelegate<ActivityDelegate> {
    override fun getLayoutId(): Int = layoutId
    override fun bind(holder: ViewHolder, t: ActivityDelegate, position: Int) {
    }

    override fun bindPayloads(holder: ViewHolder, t: ActivityDelegate, position: Int, payloads: MutableList<Any>) {
    }

    override fun isThisType(item: ActivityDelegate, position: Int): Boolean {
        return item.type == ActivityItemFragment.EMPTY
    }
}
