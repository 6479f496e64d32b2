package io.dcloud.m.cangpinpiao.d3.pcz.cn.main.activity

import android.view.View

import com.chad.library.adapter.base.BaseQuickAdapter

import io.dcloud.m.cangpinpiao.d3.pcz.cn.main.model.SearchLevelInfo

import kotlin.jvm.internal.Ref

/**
 * Single choice: only the tapped row stays selected and its id goes into the shared ref. Tapping
 * it again changes nothing.
 */
internal class LevelClickListener(private val levelId: Ref.IntRef) : BaseQuickAdapter.OnItemClickListener {
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View?, position: Int) {
        var index = 0
        for (info in adapter.data) {
            info as SearchLevelInfo
            if (index == position) {
                info.selected = true
                levelId.element = info.id
            } else {
                info.selected = false
            }
            index++
        }
        adapter.notifyDataSetChanged()
    }
}
