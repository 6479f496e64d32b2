/*
 * Produces a new, empty mutable list of SearchGoodInfo on every call, ready for the caller to
 * fill.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.main.activity

import io.dcloud.m.cangpinpiao.d3.pcz.cn.adapter.SearchGoodInfo

internal object GoodDataInitializer : () -> MutableList<SearchGoodInfo> {
    override fun invoke(): MutableList<SearchGoodInfo> {
        return mutableListOf<SearchGoodInfo>()
    }
}
