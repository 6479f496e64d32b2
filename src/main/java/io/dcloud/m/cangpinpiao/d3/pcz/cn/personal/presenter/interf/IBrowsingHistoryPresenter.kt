/*
 * Requests one page of visit records, filtered by an integer type.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.presenter.interf

import com.daiyanzhenxuan.app.base.TicketBasePresenter

interface IBrowsingHistoryPresenter :TicketBasePresenter{
    fun visitRecordList(type : Int, pageNum: Int)
}
