/*
 * Immutable value types for one queried order: totals, delivery time and product identifiers at
 * the top, then a list of commodities, each holding its own detail lines.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.entity

data class QueryFirstOderModel(
    val commodityList: List<Commodity>,
    val produceCode: String,
    val produceName: String,
    val produceUseId: Int,
    val totalDeliverPrice: Double,
    val totalPlanPrice: Double,
    val deliveryTime: String,
    val totalPrice: Double,
    val cost: Double,
    val totalStoragePrice: Double,
    val commodityPrice: Double,
) {
    /**
     * Nested, so code outside refers to it as QueryFirstOderModel.Commodity; each entry carries
     * its own price, number and status beside detailList.
     */
    data class Commodity(
        val commodityNos: String,
        val detailList: List<Detail>,
        val id: Int,
        val masterId: Int,
        val commodityName: String,
        val commodityCode: String,
        val pictureUrl: String,
        val number: Int,
        val commodityNo: String,
        val masterName: String,
        val price: Double,
        val status: Int
    ) {
        /**
         * Each detail row pairs a detailId with a number under one commodity, and all three fields
         * are non-null Ints.
         */
        data class Detail(
            val commodityNo: Int,
            val detailId: Int,
            val number: Int
        )
    }
}
