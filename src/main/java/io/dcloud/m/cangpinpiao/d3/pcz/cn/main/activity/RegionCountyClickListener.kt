/*
 * Handles a tap in the third-level region list, the last step of the region chain. It sets
 * isSelected only on the tapped AreaInfo and clears it on all others. It stores the tapped item's
 * name in the county holder the caller shares. Nothing further is loaded.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.main.activity

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model.AreaInfo
import kotlin.jvm.internal.Ref

internal class RegionCountyClickListener(
    private val county: Ref.ObjectRef<String>
) : BaseQuickAdapter.OnItemClickListener {
    override fun onItemClick(
        adapter: BaseQuickAdapter<*, *>,
        view: View?,
        position: Int
    ) {
        adapter.data.forEachIndexed { index, any ->
            val searchCateInfo = any as AreaInfo
            if (index == position) {
                searchCateInfo.isSelected = true
                county.element = searchCateInfo.name
            } else {
                searchCateInfo.isSelected = false
            }
        }
        adapter.notifyDataSetChanged()
    }
}
