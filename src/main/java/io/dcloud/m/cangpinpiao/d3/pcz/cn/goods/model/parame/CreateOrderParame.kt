/*
 * Mutable order request whose shopId defaults to 0 and commodities to null.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.goods.model.parame

class CreateOrderParame {
    var shopId = 0
    var commodities: List<Commodity>? = null

    data class Commodity(
        val number: Int,
        val specId: Int
    )
}
