/*
 * Copies each category list fetched from the presenter into the fragment's categoryList, then
 * passes the same list on.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.main.fragment

import io.dcloud.m.cangpinpiao.d3.pcz.cn.main.model.SearchCateInfo
import io.reactivex.functions.Function

class CategoryListMapper(var owner: CategoryClickListener) : Function<List<SearchCateInfo>, List<SearchCateInfo>> {
    override fun apply(it: List<SearchCateInfo>): List<SearchCateInfo> {
        // Clearing first replaces the old cache instead of adding duplicates.
        owner.fragment.categoryList.clear()
        owner.fragment.categoryList.addAll(it)
        return it
    }
}
