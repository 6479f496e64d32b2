/*
 * Handles a tap in the top-level region list and resets everything below it. The tapped AreaInfo
 * becomes the only selected item, and its name is stored in the province holder. The second-level
 * list is refilled with that item's childs. The third-level list is emptied, and both lower
 * adapters are notified.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.main.activity

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import io.dcloud.m.cangpinpiao.d3.pcz.cn.adapter.SearchRegionAdapter
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model.AreaInfo
import kotlin.jvm.internal.Ref

internal class RegionProvinceClickListener(
    private val province: Ref.ObjectRef<String>,
    private val secondList: MutableList<AreaInfo>,
    private val secondAdapter: SearchRegionAdapter,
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
                province.element = searchCateInfo.name
            } else {
                searchCateInfo.isSelected = false
            }
        }
        adapter.notifyDataSetChanged()
        // 加载二级地区
        val searchCateInfo = adapter.getItem(position) as AreaInfo
        // The outgoing items are the childs of a province and return if that province is tapped
        // again. Clearing their flags first stops a stale city selection from showing.
        secondList.forEach { it.isSelected = false }
        secondList.clear()
        secondList.addAll(searchCateInfo.childs)
        secondAdapter.notifyDataSetChanged()

        // No city is selected after a province tap, so the third level is emptied rather than
        // filled. Without this, counties from the previous province would stay visible. The city
        // and county holders are not reset here.
        thirdList.clear()
        thirdAdapter.notifyDataSetChanged()
    }
}
