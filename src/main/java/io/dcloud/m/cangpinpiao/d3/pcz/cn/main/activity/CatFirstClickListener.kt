/*
 * Handles a tap in the first-level category list and drives the second-level list from it. The
 * tapped item becomes the only selected item, and its kindId goes into the shared IntRef. The
 * second-level list's contents are then replaced with that item's children. Both adapters are
 * notified so each list redraws.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.main.activity

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import io.dcloud.m.cangpinpiao.d3.pcz.cn.adapter.SearchCateAdapter
import io.dcloud.m.cangpinpiao.d3.pcz.cn.main.model.SearchCateInfo
import kotlin.jvm.internal.Ref

internal class CatFirstClickListener(
    private val kindIdFirst: Ref.IntRef,
    private val secondList: MutableList<SearchCateInfo>,
    private val secondAdapter: SearchCateAdapter
) : BaseQuickAdapter.OnItemClickListener {
    override fun onItemClick(
        adapter: BaseQuickAdapter<*, *>,
        view: View?,
        position: Int
    ) {
        // If 4 items are shown and position 2 is tapped, items 0, 1 and 3 become unselected, item
        // 2 becomes selected, and item 2's kindId is stored.
        adapter.data.forEachIndexed { index, any ->
            val searchCateInfo = any as SearchCateInfo
            if (index == position) {
                searchCateInfo.isSelected = true
                kindIdFirst.element = searchCateInfo.kindId
            } else {
                searchCateInfo.isSelected = false
            }
        }
        adapter.notifyDataSetChanged()
        // 加载二级分类
        val searchCateInfo = adapter.getItem(position) as SearchCateInfo
        // The outgoing items are the children of a first-level item, so they reappear if that item
        // is tapped again. Clearing their flags first makes them show as unselected when that
        // happens.
        secondList.forEach { it.isSelected = false }
        secondList.clear()
        secondList.addAll(searchCateInfo.children)
        secondAdapter.notifyDataSetChanged()
    }
}
