package io.dcloud.m.cangpinpiao.d3.pcz.cn.main.activity

import android.view.View

import com.chad.library.adapter.base.BaseQuickAdapter

import io.dcloud.m.cangpinpiao.d3.pcz.cn.adapter.SearchRegionAdapter
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model.AreaInfo

import kotlin.jvm.internal.Ref

/**
 * Picking a province selects it, stores its name, loads its cities from childs, and empties the
 * county level.
 */
internal class RegionProvinceClickListener(private val province: Ref.ObjectRef<String>, private val secondList: MutableList<AreaInfo>, private val secondAdapter: SearchRegionAdapter, private val thirdList: MutableList<AreaInfo>,
                                           private val thirdAdapter: SearchRegionAdapter
) : BaseQuickAdapter.OnItemClickListener {
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View?, position: Int) {
        var index = 0
        for (info in adapter.data) {
            info as AreaInfo
            if (index == position) {
                info.selected = true
                province.element = info.name
            } else {
                info.selected = false
            }
            index++
        }
        adapter.notifyDataSetChanged()
        val item = adapter.getItem(position) as AreaInfo
        // Reset flags first: these city objects are shared with the old province's childs and
        // would stay marked when it is reopened.
        for (info in secondList) {
            info.selected = false
        }
        secondList.clear()
        secondList.addAll(item.childs)
        secondAdapter.notifyDataSetChanged()
        // The old counties belong to a city of the former province, so they stay empty until a
        // city is picked.
        thirdList.clear()
        thirdAdapter.notifyDataSetChanged()
    }
}
