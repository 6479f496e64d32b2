/*
 * Immutable order records. The header holds totals, price, status, type and expiry. It also holds
 * a list of nested Commodity lines, and both levels carry an applyId.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.entity

data class CirculationOrderModel(
    val applyId: Int,
    val commodityList: List<Commodity>,
    val expireTime: String,
    val power: Double,
    val status: Int,
    val totalNum: Int,
    val totalPrice: Double,
    val type: Int,
    val userId: Int
) {
    /**
     * One commodity line of the order, with its price, quantity and master and producer
     * identifiers.
     */
    data class Commodity(
        val applyId: Int,
        val commodityCode: String,
        val commodityNo: String,
        val commodityId: Int,
        val commodityName: String,
        val commodityPrice: Double,
        val detailId: Int,
        val masterId: Int,
        val masterName: String,
        val number: Int,
        val produceName: String,
        val produceUseId: Int
    )
}
