/*
 * Produces a new, empty mutable list of SearchLevelInfo on every call, ready for the caller to
 * fill.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.main.activity

import io.dcloud.m.cangpinpiao.d3.pcz.cn.main.model.SearchLevelInfo

internal object LevelListInitializer : () -> MutableList<SearchLevelInfo> {
    override fun invoke(): MutableList<SearchLevelInfo> {
        return mutableListOf<SearchLevelInfo>()
    }
}
