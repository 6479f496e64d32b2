/*
 * Makes the tapped level the only selected row and stores its id in the shared IntRef, where the
 * code that created it can read the choice.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.main.fragment

import android.view.View

import com.chad.library.adapter.base.BaseQuickAdapter

import io.dcloud.m.cangpinpiao.d3.pcz.cn.main.model.SearchLevelInfo

import kotlin.jvm.internal.Ref

class LevelItemClickListener(private var levelId: Ref.IntRef) : BaseQuickAdapter.OnItemClickListener {
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View?, position: Int) {
        (adapter.data as MutableList<SearchLevelInfo>).forEachIndexed { index, item ->
            if (index == position) {
                item.selected = true
                levelId.element = item.id
            } else {
                item.selected = false
            }
        }
        // A full redraw covers both the old and the new selection.
        adapter.notifyDataSetChanged()
    }
}
