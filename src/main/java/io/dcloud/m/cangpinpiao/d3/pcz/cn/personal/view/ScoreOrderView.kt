/*
 * Receives one nullable score order page, with no flag or message alongside it.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.view

import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model.ListInfo
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model.ScoreOrderInfo

interface ScoreOrderView {
    fun onListResponse(listInfo : ListInfo<ScoreOrderInfo>?)
}
