/*
 * Holds usable and disabled coupon counts as immutable values compared by content.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.goods.model

data class CouponNumInfo(
    val usableNum: Int,
    val disabledNum: Int
)
