package io.dcloud.m.cangpinpiao.d3.pcz.cn.main.presenter.interf

import com.daiyanzhenxuan.app.base.TicketBasePresenter

/************************************
 * 文件名: ISearchNewsPresenter
 * 包名: io.dcloud.m.cangpinpiao.d3.pcz.cn.main.presenter.interf
 ***********************************/
interface ISearchNewsPresenter: TicketBasePresenter {

    /**
     * 获取藏品分类
     */
    fun getCategory()

    /**
     * 获取藏品等级
     */
    fun getLevel()


    /**
     * 搜索
     * @param[page] 分页
     * @param[city] 城市
     * @param[county] 区县
     * @param[cppClassify1Id] 一级分类id
     * @param[cppClassify2Id] 二级分类id
     * @param[keyword] 关键字
     * @param[levelId] 等级id
     * @param[province] 省份
     */
   fun search(page:Int,city:String,county:String,cppClassify1Id:Int,cppClassify2Id:Int,keyword:String,
              levelId: Int, province: String)
}
