/*
 * Returns a new, empty mutable LogisticsInfo list on every call.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.coupon.activity

import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model.LogisticsInfo

object LogisticsTwoProvider: () -> MutableList<LogisticsInfo> {
    override fun invoke(): MutableList<LogisticsInfo> = mutableListOf()
}
