package io.dcloud.m.cangpinpiao.d3.pcz.cn.main.presenter.interf

import com.daiyanzhenxuan.app.base.TicketBasePresenter

/************************************
 * 文件名: IMyDeductionPresenter
 * 包名: io.dcloud.m.cangpinpiao.d3.pcz.cn.main.presenter.interf
 ***********************************/
interface IMyDeductionPresenter : TicketBasePresenter {

    /**
     * 获取数据请求
     * @param[orderStatus] 订单状态
     * @param[pageNum] 页码
     * @param[type] 请求状态
     */
    fun getList(orderStatus: Int,pageNum:Int,type:Int)
}
