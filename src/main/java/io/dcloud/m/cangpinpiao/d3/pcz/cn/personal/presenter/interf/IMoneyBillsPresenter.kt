/*
 * Fetches money bills from one caller-assembled OkGo HttpParams query rather than from typed
 * arguments.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.presenter.interf

import com.daiyanzhenxuan.app.base.TicketBasePresenter
import com.lzy.okgo.model.HttpParams

interface IMoneyBillsPresenter :TicketBasePresenter {
    fun getAppUserMoneyBillDTO(params: HttpParams)
}
