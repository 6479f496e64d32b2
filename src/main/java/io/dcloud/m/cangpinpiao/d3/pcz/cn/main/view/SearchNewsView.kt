package io.dcloud.m.cangpinpiao.d3.pcz.cn.main.view

import io.dcloud.m.cangpinpiao.d3.pcz.cn.main.model.SearchCateInfo
import io.dcloud.m.cangpinpiao.d3.pcz.cn.main.model.SearchLevelInfo
import io.dcloud.m.cangpinpiao.d3.pcz.cn.main.model.SearchNewsInfo
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model.ListInfo

/************************************
 * 文件名: SearchNewsView
 * 包名: io.dcloud.m.cangpinpiao.d3.pcz.cn.main.view
 ***********************************/
interface SearchNewsView {

    /**
     * Takes a MutableList, unlike the read-only List of onLevelResponse.
     */
    fun onCategoryResponse(mutableList: MutableList<SearchCateInfo>)

    fun onLevelResponse(mutableList: List<SearchLevelInfo>)

    /**
     * Result of search; it is the only callback here with a success flag.
     */
    fun onListResponse(isSuccess: Boolean, listInfo: ListInfo<SearchNewsInfo>?)
}
