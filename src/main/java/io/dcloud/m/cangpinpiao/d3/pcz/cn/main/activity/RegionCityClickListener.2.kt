package io.dcloud.m.cangpinpiao.d3.pcz.cn.main.activity

import android.view.View

import com.chad.library.adapter.base.BaseQuickAdapter

import io.dcloud.m.cangpinpiao.d3.pcz.cn.adapter.SearchRegionAdapter
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model.AreaInfo

import kotlin.jvm.internal.Ref

/**
 * Picking a city selects only that row, stores its name in the shared ref, and replaces the county
 * list with its childs.
 */
internal class RegionCityClickListener(private val city: Ref.ObjectRef<String>, private val thirdList: MutableList<AreaInfo>, private val thirdAdapter: SearchRegionAdapter) : BaseQuickAdapter.OnItemClickListener {

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View?, position: Int) {
        var index = 0
        for (info in adapter.data) {
            info as AreaInfo
            if (index == position) {
                info.selected = true
                city.element = info.name
            } else {
                info.selected = false
            }
            index++
        }
        adapter.notifyDataSetChanged()
        val item = adapter.getItem(position) as AreaInfo
        // Reset flags first: these county objects are shared with the old city's childs and would
        // show as selected when it is reopened.
        for (info in thirdList) {
            info.selected = false
        }
        thirdList.clear()
        thirdList.addAll(item.childs)
        thirdAdapter.notifyDataSetChanged()
    }
}
