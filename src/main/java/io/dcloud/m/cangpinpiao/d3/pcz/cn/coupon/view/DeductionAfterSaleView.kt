/*
 * Receives the after-sale outcome; afterSaleId is 0 on failure or when the response data is empty.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.coupon.view

interface DeductionAfterSaleView {
    fun onApplyResponse(isSuccess: Boolean, msg: String, afterSaleId: Int)
}
