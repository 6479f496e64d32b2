/*
 * Produces a new, empty mutable list of SearchNewsInfo on every call, ready for the caller to
 * fill.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.main.activity

import io.dcloud.m.cangpinpiao.d3.pcz.cn.main.model.SearchNewsInfo

internal object NewsDataInitializer : () -> MutableList<SearchNewsInfo> {
    override fun invoke(): MutableList<SearchNewsInfo> {
        return mutableListOf<SearchNewsInfo>()
    }
}
