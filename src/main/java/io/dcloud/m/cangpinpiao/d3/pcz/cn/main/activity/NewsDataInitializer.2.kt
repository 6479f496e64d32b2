package io.dcloud.m.cangpinpiao.d3.pcz.cn.main.activity

import io.dcloud.m.cangpinpiao.d3.pcz.cn.main.model.SearchNewsInfo

/**
 * Each call builds a new empty list, so callers never share one list instance.
 */
internal object NewsDataInitializer : () -> MutableList<SearchNewsInfo> {
    override fun invoke(): MutableList<SearchNewsInfo> = arrayListOf()
}
