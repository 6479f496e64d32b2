/*
 * Receives the fetched coupon page; CouponDialogFPresenter makes no call here when the request
 * fails.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.coupon.view

import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model.CouponInfo
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model.ListInfo

interface CouponDialogFView {
    fun onListResponse(listInfo: ListInfo<CouponInfo>?)
}
