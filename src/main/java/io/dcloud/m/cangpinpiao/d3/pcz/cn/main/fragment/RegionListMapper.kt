/*
 * Copies each region list fetched from the presenter into the fragment's regionList, then returns
 * it.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.main.fragment

import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model.AreaInfo
import io.reactivex.functions.Function

class RegionListMapper(var owner: RegionClickListener) : Function<List<AreaInfo>, List<AreaInfo>> {
    override fun apply(it: List<AreaInfo>): List<AreaInfo> {
        // Clearing first replaces the old cache instead of adding duplicates.
        owner.fragment.regionList.clear()
        owner.fragment.regionList.addAll(it)
        return it
    }
}
