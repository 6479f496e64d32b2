/*
 * Delivers one page of browsing history. Both the message and the list are nullable, so handlers
 * must null-check them.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.view

import io.dcloud.m.cangpinpiao.d3.pcz.cn.main.model.BrowsingHistoryInfo
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model.ListInfo

interface BrowsingHistoryView {
    fun onVisitRecordListResponse(isSucceed: Boolean, msg: String?, datas: ListInfo<BrowsingHistoryInfo>?)
}
