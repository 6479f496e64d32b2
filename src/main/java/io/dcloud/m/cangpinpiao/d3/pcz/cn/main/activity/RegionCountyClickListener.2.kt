package io.dcloud.m.cangpinpiao.d3.pcz.cn.main.activity

import android.view.View

import com.chad.library.adapter.base.BaseQuickAdapter

import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model.AreaInfo

import kotlin.jvm.internal.Ref

/**
 * This is the last level, so a tap only selects the row and records its name.
 */
internal class RegionCountyClickListener(private val county: Ref.ObjectRef<String>) : BaseQuickAdapter.OnItemClickListener {
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View?, position: Int) {
        var index = 0
        for (info in adapter.data) {
            info as AreaInfo
            if (index == position) {
                info.selected = true
                county.element = info.name
            } else {
                info.selected = false
            }
            index++
        }
        adapter.notifyDataSetChanged()
    }
}
