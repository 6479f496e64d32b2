/*
 * Produces a new, empty mutable list of SearchCateInfo on every call, ready for the caller to
 * fill.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.main.activity

import io.dcloud.m.cangpinpiao.d3.pcz.cn.main.model.SearchCateInfo

internal object CateListInitializer : () -> MutableList<SearchCateInfo> {
    override fun invoke(): MutableList<SearchCateInfo> {
        return mutableListOf<SearchCateInfo>()
    }
}
