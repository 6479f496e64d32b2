package io.dcloud.m.cangpinpiao.d3.pcz.cn.main.presenter.interf

import com.daiyanzhenxuan.app.base.TicketBasePresenter

/************************************
 * 文件名: IMyFocusMasterPresenter
 * 包名: io.dcloud.m.cangpinpiao.d3.pcz.cn.main.presenter.interf
 ***********************************/
interface IMyFocusMasterPresenter : TicketBasePresenter {
    /**
     * 获取列表
     * @param[masterName] 大师名称
     * @param[pageNum] 页码
     */
    fun getList(masterName: String, pageNum: Int)
}
