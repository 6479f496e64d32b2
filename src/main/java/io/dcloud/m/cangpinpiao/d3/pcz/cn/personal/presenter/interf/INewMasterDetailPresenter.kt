/*
 * Drives a master detail screen: it loads the detail, loads the FirstAppreciate data, and toggles
 * following for a master id.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.presenter.interf

import com.daiyanzhenxuan.app.base.TicketBasePresenter

interface INewMasterDetailPresenter : TicketBasePresenter{
    fun getDetail(id:Int)

    fun getFirstAppreciate(id:Int)

    fun focusMaster(isSubscribe : Boolean,masterId:Int)
}
