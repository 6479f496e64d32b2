/*
 * Copies each level list fetched from the presenter into the fragment's levelList, then returns
 * the same list.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.main.fragment

import io.dcloud.m.cangpinpiao.d3.pcz.cn.main.model.SearchLevelInfo
import io.reactivex.functions.Function

class LevelListMapper(var owner: LevelClickListener) : Function<List<SearchLevelInfo>, List<SearchLevelInfo>> {
    override fun apply(it: List<SearchLevelInfo>): List<SearchLevelInfo> {
        // Clearing first replaces the old cache instead of adding duplicates.
        owner.fragment.levelList.clear()
        owner.fragment.levelList.addAll(it)
        return it
    }
}
