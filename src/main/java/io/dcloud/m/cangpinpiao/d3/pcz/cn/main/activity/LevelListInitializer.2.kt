package io.dcloud.m.cangpinpiao.d3.pcz.cn.main.activity

import io.dcloud.m.cangpinpiao.d3.pcz.cn.main.model.SearchLevelInfo

/**
 * Each call builds a new empty list, so callers never share one list instance.
 */
internal object LevelListInitializer : () -> MutableList<SearchLevelInfo> {
    override fun invoke(): MutableList<SearchLevelInfo> = arrayListOf()
}
