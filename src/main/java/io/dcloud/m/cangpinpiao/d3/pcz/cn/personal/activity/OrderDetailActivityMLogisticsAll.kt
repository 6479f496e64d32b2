/*
 * Returns a new, empty, mutable LogisticsInfo list on each call, typed as a read-only List.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.activity

import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model.LogisticsInfo

object OrderDetailActivityMLogisticsAll : () -> List<LogisticsInfo> {
    override fun invoke(): List<LogisticsInfo> = ArrayList<LogisticsInfo>()
}
