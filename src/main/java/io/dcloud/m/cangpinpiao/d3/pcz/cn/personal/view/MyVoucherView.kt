/*
 * Returns one coupon page; the message and the data are both nullable and need null checks.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.view

import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model.CouponInfo
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model.ListInfo

interface MyVoucherView {
    fun onCouponListResponse(isSucceed: Boolean, msg: String?, datas: ListInfo<CouponInfo>?)
}
