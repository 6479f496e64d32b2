package io.dcloud.m.cangpinpiao.d3.pcz.cn.main.activity

import android.view.View

import com.chad.library.adapter.base.BaseQuickAdapter

import io.dcloud.m.cangpinpiao.d3.pcz.cn.adapter.SearchCateAdapter
import io.dcloud.m.cangpinpiao.d3.pcz.cn.main.model.SearchCateInfo

import kotlin.jvm.internal.Ref

/**
 * Picking a first-level category selects only that row, stores its kindId in the shared ref, and
 * refills the second level with its children.
 */
internal class CatFirstClickListener(private val kindIdFirst: Ref.IntRef, private val secondList: MutableList<SearchCateInfo>, private val secondAdapter: SearchCateAdapter) : BaseQuickAdapter.OnItemClickListener {
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View?, position: Int) {
        var index = 0
        for (info in adapter.data) {
            info as SearchCateInfo
            if (index == position) {
                info.selected = true
                kindIdFirst.element = info.kindId
            } else {
                info.selected = false
            }
            index++
        }
        adapter.notifyDataSetChanged()
        val item = adapter.getItem(position) as SearchCateInfo
        // Flags are reset before clearing because the list holds the same child objects as the
        // previous parent, which would otherwise stay selected.
        for (info in secondList) {
            info.selected = false
        }
        secondList.clear()
        secondList.addAll(item.children)
        secondAdapter.notifyDataSetChanged()
    }
}
