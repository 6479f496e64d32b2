package io.dcloud.m.cangpinpiao.d3.pcz.cn.main.presenter.interf

import com.daiyanzhenxuan.app.base.TicketBasePresenter
import io.dcloud.m.cangpinpiao.d3.pcz.cn.main.model.SearchCateInfo
import io.dcloud.m.cangpinpiao.d3.pcz.cn.main.model.SearchLevelInfo
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model.AreaInfo
import io.reactivex.Observable

/************************************
 * 包名: io.dcloud.m.cangpinpiao.d3.pcz.cn.main.presenter.interf
 ***********************************/
interface ISearchFragmentPresenter:TicketBasePresenter {

    /**
     * 获取藏品分类
     */
    fun getCateGoryList(): Observable<List<SearchCateInfo>>

    /**
     * 获取藏品等级
     */
    fun getLevelList():Observable<List<SearchLevelInfo>>

    /**
     * 获取地区信息
     */
    fun getRegion(): Observable<List<AreaInfo>>
}
