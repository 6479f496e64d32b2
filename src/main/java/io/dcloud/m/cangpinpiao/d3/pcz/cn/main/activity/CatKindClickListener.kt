/*
 * Handles a tap in a single-level category list. Each item's isSelected is set to true only at the
 * tapped position and to false everywhere else. The tapped item's kindId is written into the
 * IntRef the caller shares, so the caller reads the current choice from it.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.main.activity

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import io.dcloud.m.cangpinpiao.d3.pcz.cn.main.model.SearchCateInfo
import kotlin.jvm.internal.Ref

internal class CatKindClickListener(private val kindId: Ref.IntRef) : BaseQuickAdapter.OnItemClickListener {
    override fun onItemClick(
        adapter: BaseQuickAdapter<*, *>,
        view: View?,
        position: Int
    ) {
        // The loop unselects all other items, so at most one item stays selected after any tap.
        adapter.data.forEachIndexed { index, any ->
            val searchCateInfo = any as SearchCateInfo
            if (index == position) {
                searchCateInfo.isSelected = true
                kindId.element = searchCateInfo.kindId
            } else {
                searchCateInfo.isSelected = false
            }
        }
        adapter.notifyDataSetChanged()
    }
}
