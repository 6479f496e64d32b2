/*
 * Wraps order payment in RxJava Observables. payOrder posts an order code to the given api and
 * emits the server's PayResult. payForAli or payForWx then passes that result to PayUtils to start
 * a client-side payment. payOrderByWallet posts the code and emits a fixed success text. The
 * PayUtils instance in payUtils is shared by the two client methods and released by onDestroy.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.utils

import android.app.Activity
import com.lzy.okgo.model.HttpParams
import io.dcloud.m.cangpinpiao.d3.pcz.cn.global.Global
import io.dcloud.m.cangpinpiao.d3.pcz.cn.goods.pay.PayUtils
import io.dcloud.m.cangpinpiao.d3.pcz.cn.http.HoBaseResponse
import io.dcloud.m.cangpinpiao.d3.pcz.cn.http.HoCallback
import io.dcloud.m.cangpinpiao.d3.pcz.cn.http.OkgoNet
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model.PayResult
import io.reactivex.Observable

object AllPayUtils {
    /**
     * Each run of payForAli or payForWx replaces this instance. onDestroy releases it and sets it
     * back to null.
     */
    private var payUtils: PayUtils? = null

    /**
     * Observable.create runs its block once per subscriber, so no request is sent until
     * subscription and each subscribe posts again. Once the subscriber has disposed, nothing is
     * emitted.
     */
    fun payOrder(orderCode: String, api: String): Observable<PayResult> {
        val it = Observable.create<PayResult> {
            val params = HttpParams()
            params.put("orderCode", orderCode)
            OkgoNet.getInstance().post(api, params, object :
                HoCallback<PayResult>() {
                override fun handleSuccess(json: String, response:HoBaseResponse<PayResult>) {
                    if (!it.isDisposed){
                        // A success response without data becomes an error, so subscribers never
                        // receive a null PayResult.
                        if (response.data==null){
                            it.onError(Throwable("数据错误，请重试"))
                        }else{
                            it.onNext(response!!.data!!)
                            it.onComplete()
                        }
                    }
                }

                override fun onErrorResponse(err: String) {
                    if (!it.isDisposed){
                        it.onError(Throwable(err))
                    }
                }
            })
        }
        return it
    }

    /**
     * On success it emits only the fixed text 支付成功. The response body is never read, so any call
     * to handleSuccess counts as paid.
     */
    fun payOrderByWallet(orderCode: String, api: String): Observable<String> {
        val it = Observable.create<String> {
            val params = HttpParams()
            params.put("orderCode", orderCode)
            params.put("orderCategory", 1)
            OkgoNet.getInstance().post(api, params, object :
                HoCallback<String>() {
                override fun handleSuccess(json: String, response: HoBaseResponse<String>) {
                    if (!it.isDisposed){
                        it.onNext("支付成功")
                        it.onComplete()
                    }
                }

                override fun onErrorResponse(err: String) {
                    if (!it.isDisposed){
                        it.onError(Throwable(err))
                    }
                }
            })
        }
        return it
    }

    /**
     * getInstance and payV2 run on subscribe, not when this method is called. Success emits an
     * empty string. Every failure status becomes the same 支付失败 error, which drops resultStatus and
     * resultInfo.
     */
    fun payForAli(payResult: PayResult,activity: Activity):Observable<String> {
        return  Observable.create<String> {
            payUtils = PayUtils.getInstance(activity)
            payUtils?.payV2(payResult!!.body, object : PayUtils.OnAliPayResultListener {
                override fun onPaySucceed(resultStatus: String, resultInfo: String) {
                    if (!it.isDisposed) {
                        it.onNext("")
                        it.onComplete()
                    }
                }

                override fun onPayFailed(resultStatus: String, resultInfo: String) {
                    if (!it.isDisposed) {
                        it.onError(Throwable("支付失败"))
                    }
                }
            })
        }
    }
    /**
     * Unlike payForAli, this starts weChatPay immediately when called, before anyone subscribes.
     */
    fun payForWx(payResult: PayResult,activity: Activity): Observable<String> {
        payUtils = PayUtils.getInstance(activity)
        // Any result other than false counts as a started payment, including null when payUtils is
        // null.
        if(payUtils?.weChatPay(
                payResult.appid,
                payResult!!.partnerid,
                payResult.prepayid,
                payResult.package_,
                payResult.noncestr,
                payResult.timestamp,
                payResult.sign
            ) != false
        ){
          // This Observable emits nothing itself. It only stores its emitter in Global.observable,
          // so the stream stays open until code holding that field finishes it. A later subscriber
          // overwrites the stored emitter.
          return  Observable.create<String> {
                Global.observable = it
            }
        }else{
            return Observable.error(Throwable("支付失败"))
        }
    }
    /**
     * After this call, payUtils is null until the next payForAli or payForWx.
     */
    fun onDestroy(){
        payUtils?.onDestroy()
        payUtils=null
    }
}
