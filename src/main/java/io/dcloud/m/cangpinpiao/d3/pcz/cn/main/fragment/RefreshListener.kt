/*
 * Adapts a no-argument function into a SwipeRefreshLayout listener that calls it on each refresh.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.main.fragment

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

internal class RefreshListener(private val function: () -> Unit) : SwipeRefreshLayout.OnRefreshListener {
    override fun onRefresh() {
        function.invoke()
    }
}
