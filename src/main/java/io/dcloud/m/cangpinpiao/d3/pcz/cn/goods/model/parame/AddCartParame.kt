/*
 * Immutable add-to-cart payload naming a commodity, a user and detail entries.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.goods.model.parame

data class AddCartParame(
    val commodityId: Int,
    val infraCartsDetailList: List<InfraCartsDetail>,
    val userId: Int
) {
    /**
     * Each detail pairs a commodityNo with its commodityNoId.
     */
    data class InfraCartsDetail(
        val commodityNo: Int,
        val commodityNoId: Int
    )
}
