/*
 * Presenter contract that adds one list request with no parameters to TicketBasePresenter.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.main.presenter.interf

import com.daiyanzhenxuan.app.base.TicketBasePresenter

/************************************
 * 文件名: ITransFocusPresenter
 * 包名: io.dcloud.m.cangpinpiao.d3.pcz.cn.main.presenter.interf
 ***********************************/
interface ITransFocusPresenter:TicketBasePresenter {

    /**
     * Takes no page number or filter, unlike the other getList methods here.
     */
    fun getList()

}
