/*
 * Handles a tap in the level list. It marks only the tapped SearchLevelInfo as selected and clears
 * the flag on every other item. It then copies the tapped item's id into the shared IntRef the
 * caller reads.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.main.activity

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import io.dcloud.m.cangpinpiao.d3.pcz.cn.main.model.SearchLevelInfo
import kotlin.jvm.internal.Ref

internal class LevelClickListener(private val levelId: Ref.IntRef) : BaseQuickAdapter.OnItemClickListener {
    override fun onItemClick(
        adapter: BaseQuickAdapter<*, *>,
        view: View?,
        position: Int
    ) {
        adapter.data.forEachIndexed { index, any ->
            val searchCateInfo = any as SearchLevelInfo
            if (index == position) {
                searchCateInfo.isSelected = true
                // The value stored here is the item's id field, not a kindId like the category
                // listeners use.
                levelId.element = searchCateInfo.id
            } else {
                searchCateInfo.isSelected = false
            }
        }
        adapter.notifyDataSetChanged()
    }
}
