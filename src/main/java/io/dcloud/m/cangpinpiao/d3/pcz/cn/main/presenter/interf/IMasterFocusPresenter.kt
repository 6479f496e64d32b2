package io.dcloud.m.cangpinpiao.d3.pcz.cn.main.presenter.interf

import com.daiyanzhenxuan.app.base.TicketBasePresenter

/************************************
 * 文件名: IMasterFocusPresenter
 * 包名: io.dcloud.m.cangpinpiao.d3.pcz.cn.main.presenter.interf
 ***********************************/
interface IMasterFocusPresenter : TicketBasePresenter {

    /**
     * 获取关注头部信息
     */
    fun getMaster()

    /**
     * 获取关注列表信息
     * @param[pageNum] 页码
     */
    fun getList(pageNum: Int)
}
