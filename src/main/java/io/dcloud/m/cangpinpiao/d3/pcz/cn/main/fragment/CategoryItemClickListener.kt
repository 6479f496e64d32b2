/*
 * Makes the tapped category the only selected row and writes its kindId into the shared IntRef,
 * where the code that created it can read the choice.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.main.fragment

import android.view.View

import com.chad.library.adapter.base.BaseQuickAdapter

import io.dcloud.m.cangpinpiao.d3.pcz.cn.main.model.SearchCateInfo

import kotlin.jvm.internal.Ref

class CategoryItemClickListener(private var kindId: Ref.IntRef) : BaseQuickAdapter.OnItemClickListener {
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View?, position: Int) {
        (adapter.data as MutableList<SearchCateInfo>).forEachIndexed { index, item ->
            if (index == position) {
                item.selected = true
                kindId.element = item.kindId
            } else {
                item.selected = false
            }
        }
        // Redraws all rows, because the old and new selections can both change.
        adapter.notifyDataSetChanged()
    }
}
