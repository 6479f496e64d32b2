/*
 * A singleton function object that builds a new empty mutable list on each call, so callers never
 * share one instance.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.main.activity

import io.dcloud.m.cangpinpiao.d3.pcz.cn.main.model.CommodityWantBuy

/**
 * 创建空的票种列表
 */
object TicketListFactory : () -> List<CommodityWantBuy> {
    override fun invoke(): List<CommodityWantBuy> {
        return arrayListOf()
    }
}
