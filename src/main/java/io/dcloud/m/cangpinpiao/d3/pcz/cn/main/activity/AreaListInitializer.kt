/*
 * Produces a new, empty mutable list of AreaInfo on every call, for callers to fill later.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.main.activity

import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model.AreaInfo

internal object AreaListInitializer : () -> MutableList<AreaInfo> {
    override fun invoke(): MutableList<AreaInfo> {
        return mutableListOf<AreaInfo>()
    }
}
