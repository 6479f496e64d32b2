/*
 * Handles a tap in the second-level region list. The tapped AreaInfo becomes the only selected
 * item, and its name is stored in the shared city holder. The third-level list is then refilled
 * with that item's childs, and its adapter is notified.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.main.activity

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import io.dcloud.m.cangpinpiao.d3.pcz.cn.adapter.SearchRegionAdapter
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model.AreaInfo
import kotlin.jvm.internal.Ref

internal class RegionCityClickListener(
    private val city: Ref.ObjectRef<String>,
    private val thirdList: MutableList<AreaInfo>,
    private val thirdAdapter: SearchRegionAdapter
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
                city.element = searchCateInfo.name
            } else {
                searchCateInfo.isSelected = false
            }
        }
        adapter.notifyDataSetChanged()
        // 加载三级地区
        val searchCateInfo = adapter.getItem(position) as AreaInfo
        // These items are the childs of some city, so they are shown again when that city is
        // tapped. Resetting their flags before removal keeps an old county selection from
        // reappearing.
        thirdList.forEach { it.isSelected = false }
        thirdList.clear()
        thirdList.addAll(searchCateInfo.childs)
        thirdAdapter.notifyDataSetChanged()
    }
}
