/*
 * Fetches commodity bills from a caller-built OkGo HttpParams set, not from typed arguments.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.presenter.interf

import com.daiyanzhenxuan.app.base.TicketBasePresenter
import com.lzy.okgo.model.HttpParams

interface ICommodityBillsPresenter : TicketBasePresenter {
    fun getAppUserCommodityBillDTO(params: HttpParams)

}
