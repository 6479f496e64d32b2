/*
 * Makes the tapped area the only selected row and stores its name in the shared String reference,
 * where the code that created it can read the choice.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.main.fragment

import android.view.View

import com.chad.library.adapter.base.BaseQuickAdapter

import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model.AreaInfo

import kotlin.jvm.internal.Ref

class RegionItemClickListener(private var county: Ref.ObjectRef<String>) : BaseQuickAdapter.OnItemClickListener {
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View?, position: Int) {
        (adapter.data as MutableList<AreaInfo>).forEachIndexed { index, areaInfo ->
            if (index == position) {
                areaInfo.selected = true
                county.element = areaInfo.name
            } else {
                areaInfo.selected = false
            }
        }
        // Redraws every row, since the old and new selections both change.
        adapter.notifyDataSetChanged()
    }
}
