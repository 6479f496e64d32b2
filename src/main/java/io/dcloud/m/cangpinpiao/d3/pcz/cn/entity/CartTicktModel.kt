/*
 * Holds one page of cart data as read-only values: paging counters wrap a list of X entries, and
 * each X nests its own list of InfraCartsDetail records.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.entity

data class CartTicktModel(
    val current: Int,
    val firstPage: Boolean,
    val lastPage: Boolean,
    val list: List<X>,
    val pages: Int,
    val size: Int,
    val total: Int
) {
    /**
     * Nothing here ties count to the size of infraCartsDetailList, so each value is set on its
     * own.
     */
    data class X(
        val cartId: Int,
        val commodityId: Int,
        val commodityName: String,
        val commodityCode: String,
        val commodityPic: String,
        val count: Int,
        val commodityPrice: String,
        val produceUseId: Int,
        val createTime: String,
        val infraCartsDetailList: List<InfraCartsDetail>,
        val masterId: Int,
        val masterName: String,
        val produceId: Int,
        val status: Int,
        val userId: Int
    ) {
        /**
         * Both X and InfraCartsDetail carry cartId and userId, with no check that a detail's
         * values match its parent's.
         */
        data class InfraCartsDetail(
            val cartId: Int,
            val commodityId: Int,
            val commodityName: String,
            val commodityNo: String,
            val commodityNoId: Int,
            val commodityNoStatus: Int,
            val createTime: String,
            val detailId: Int,
            val putawayStatus: Int,
            val saleStatus: Int,
            val stockLock: Int,
            val userId: Int
        )
    }
}
