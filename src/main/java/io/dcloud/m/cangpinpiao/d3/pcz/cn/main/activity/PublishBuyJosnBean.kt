/*
 * Mutable data holder for four fields: order category, apply, commodity ids, commodity number.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.main.activity

data class PublishBuyJosnBean(
        var orderCategory : Int,
        var applyId : Int,
        var commodityId : Int,
        var commodityNo : String
)
