/*
 * Fetches circulate bills, with every query value packed into one caller-built OkGo HttpParams
 * object.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.presenter.interf

import com.daiyanzhenxuan.app.base.TicketBasePresenter
import com.lzy.okgo.model.HttpParams

interface IProfitAndLossBillsPresenter : TicketBasePresenter {
    fun getAppUserCirculateBillDTO(params: HttpParams)
}
