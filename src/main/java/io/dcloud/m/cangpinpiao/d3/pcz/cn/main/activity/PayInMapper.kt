/*
 * An RxJava Function shaped for flatMap that turns an incoming string into the payment Observable
 * chosen by the activity's paymentType. The type is read when apply runs, not when the mapper is
 * built, so a change made before the chain reaches this step takes effect. Every branch passes the
 * string unchanged as the first argument to AllPayUtils.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.main.activity

import io.dcloud.m.cangpinpiao.d3.pcz.cn.http.API
import io.dcloud.m.cangpinpiao.d3.pcz.cn.utils.AllPayUtils
import io.dcloud.m.cangpinpiao.d3.pcz.cn.widget.PayTypeDialog
import io.reactivex.Observable
import io.reactivex.functions.Function

/**
 * 按所选支付方式支付订单
 */
class PayInMapper(private val activity: FindBuyActivity) : Function<String, Observable<String>> {
    /**
     * Picks the payment flow from activity.paymentType and applies it to the given string.
     */
    override fun apply(it: String): Observable<String> {
        return when (activity.paymentType) {
            // WeChat and Alipay first call payOrder, then pass its result to the client payment
            // step.
            PayTypeDialog.PayType.WX_PAY.value -> {
                AllPayUtils.payOrder(it, API.wechatPayApplyCirculate).flatMap { AllPayUtils.payForWx(it, activity) }
            }
            PayTypeDialog.PayType.WALLET_PAY.value -> {
                // Wallet payment has no client step; this Observable is the whole flow.
                AllPayUtils.payOrderByWallet(it, API.balancePayApplyCirculate)
            }
            // Offline payment and any unknown type end in an error without paying.
            PayTypeDialog.PayType.OFFLINE_PAY.value -> {
                Observable.error(Throwable("不支持这个支付"))
            }
            PayTypeDialog.PayType.ALI_PAY.value -> {
                AllPayUtils.payOrder(it, API.aliPayCirculateApplyCirculate).flatMap { AllPayUtils.payForAli(it, activity) }
            }
            else -> {
                Observable.error(Throwable("不支持这个支付"))
            }
        }
    }
}
