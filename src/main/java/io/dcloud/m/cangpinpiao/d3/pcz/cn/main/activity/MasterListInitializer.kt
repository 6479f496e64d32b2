/*
 * Produces a new, empty mutable list of SearchInfo.MasterListBean on every call, ready for the
 * caller to fill.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.main.activity

import io.dcloud.m.cangpinpiao.d3.pcz.cn.main.model.SearchInfo

internal object MasterListInitializer : () -> MutableList<SearchInfo.MasterListBean> {
    override fun invoke(): MutableList<SearchInfo.MasterListBean> {
        return mutableListOf()
    }
}
