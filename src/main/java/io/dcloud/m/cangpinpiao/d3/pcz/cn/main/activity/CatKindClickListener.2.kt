package io.dcloud.m.cangpinpiao.d3.pcz.cn.main.activity

import android.view.View

import com.chad.library.adapter.base.BaseQuickAdapter

import io.dcloud.m.cangpinpiao.d3.pcz.cn.main.model.SearchCateInfo

import kotlin.jvm.internal.Ref

/**
 * Single choice: only the tapped row stays selected and its kindId goes into the shared ref.
 * Tapping the same row again keeps it selected.
 */
internal class CatKindClickListener(private val kindId: Ref.IntRef) : BaseQuickAdapter.OnItemClickListener {
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View?, position: Int) {
        var index = 0
        for (info in adapter.data) {
            info as SearchCateInfo
            if (index == position) {
                info.selected = true
                kindId.element = info.kindId
            } else {
                info.selected = false
            }
            index++
        }
        adapter.notifyDataSetChanged()
    }
}
