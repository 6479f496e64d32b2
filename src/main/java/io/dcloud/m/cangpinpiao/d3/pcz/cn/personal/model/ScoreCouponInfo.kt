package io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model

/**
 * A coupon that can be bought with points.
 */
data class ScoreCouponInfo(val id: Int, val couponAmount: Double, val integral: Int)
