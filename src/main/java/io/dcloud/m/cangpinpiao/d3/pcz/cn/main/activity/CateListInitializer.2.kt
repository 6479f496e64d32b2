package io.dcloud.m.cangpinpiao.d3.pcz.cn.main.activity

import io.dcloud.m.cangpinpiao.d3.pcz.cn.main.model.SearchCateInfo

/**
 * Each call builds a new empty list, so callers never share one list instance.
 */
internal object CateListInitializer : () -> MutableList<SearchCateInfo> {
    override fun invoke(): MutableList<SearchCateInfo> = arrayListOf()
}
