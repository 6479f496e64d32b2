package io.dcloud.m.cangpinpiao.d3.pcz.cn.main.presenter.interf

import com.daiyanzhenxuan.app.base.TicketBasePresenter

/************************************
 * 文件名: IMasterSkillPresenter
 * 包名: io.dcloud.m.cangpinpiao.d3.pcz.cn.main.presenter.interf
 ***********************************/
interface IMasterSkillPresenter : TicketBasePresenter {

    /**
     * 获取一级技能列表
     */
    fun getFirst()

    /**
     * 获取二级技能列表
     * @param[parentId] parentId
     */
    fun getSecond(parentId: Int)

    /**
     * 获取推荐列表
     */
    fun getCommend()


    /**
     * 订阅操作
     * @param[id] 大师id
     * @param[subscribe] 是否订阅
     */
    fun subscribe(id: Int, subscribe: Int)

}
