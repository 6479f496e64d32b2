/*
 * Runs the normal linear layout but catches only IndexOutOfBoundsException and logs it through
 * LogUtil.e; that layout pass is abandoned, and any other exception still propagates.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.utils

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * 数据刷新与布局不同步时 RecyclerView 会抛 IndexOutOfBoundsException，这里吞掉该异常避免崩溃
 */
class WrapLinearLayoutManager(context: Context, orientation: Int, reverseLayout: Boolean) :
    LinearLayoutManager(context, orientation, reverseLayout) {

    override fun onLayoutChildren(recycler: RecyclerView.Recycler?, state: RecyclerView.State?) {
        try {
            super.onLayoutChildren(recycler, state)
        } catch (e: IndexOutOfBoundsException) {
            LogUtil.e(e.toString())
        }
    }
}
