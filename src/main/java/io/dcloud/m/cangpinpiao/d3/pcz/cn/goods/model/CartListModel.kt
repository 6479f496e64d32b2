/*
 * Nested data classes hold one cart listing: status fields wrap a Data payload, which groups cart
 * entries by shop and keeps sold-out entries in a separate flat list.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.goods.model

data class CartListModel(
    val `data`: Data,
    val code: Int,
    val msg: String,
    val success: Boolean
) {
    data class Data(
        val cartItemListList: List<CartItemList>,
        val soldOutCommodities: List<SoldOutCommoditie>
    ) {
        /**
         * allList and each entry's number are var, so a shop's entries and an entry's quantity can
         * change in place while other fields stay fixed; data-class equality and hashing include
         * these vars, so changing them changes equality.
         */
        data class CartItemList(
            var allList: List<All>,
            val checked: Boolean,
            val logoUrl: String,
            val shopId: Int,
            val shopName: String
        ) {
            /**
             * shopId and shopName repeat the enclosing shop's values, but nothing here keeps them
             * in step.
             */
            data class All(
                val addCostPrice: Double,
                val commodityId: Int,
                val commodityName: String,
                val costPrice: Double,
                val createDate: Long,
                val detailId: Int,
                val minSales: Int,
                val inventory: Int,
                var number: Int,
                val picUrl: String,
                val propertySign: String,
                val propertyTitle: String,
                val shelves: Boolean,
                val shopId: Int,
                val shopName: String,
                val skuCode: String,
                val specId: Int,
                val status: Int
            )
        }

        /**
         * Carries the same fields as All except minSales, so code reading both lists cannot rely
         * on that field.
         */
        data class SoldOutCommoditie(
            val addCostPrice: Double,
            val commodityId: Int,
            val commodityName: String,
            val costPrice: Double,
            val createDate: Long,
            val detailId: Int,
            val inventory: Int,
            var number: Int,
            val picUrl: String,
            val propertySign: String,
            val propertyTitle: String,
            val shelves: Boolean,
            val shopId: Int,
            val shopName: String,
            val skuCode: String,
            val specId: Int,
            val status: Int
        )
    }
}
