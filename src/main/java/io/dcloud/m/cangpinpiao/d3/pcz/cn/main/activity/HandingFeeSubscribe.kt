/*
 * Posts a request with no parameters for payment-channel fee data and emits that data once, then
 * completes. A successful reply whose data is null is turned into an error, and so is a network
 * failure. Nothing is sent once the subscriber has been disposed.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.main.activity

import com.lzy.okgo.model.HttpParams
import io.dcloud.m.cangpinpiao.d3.pcz.cn.http.HoBaseResponse
import io.dcloud.m.cangpinpiao.d3.pcz.cn.http.HoCallback
import io.dcloud.m.cangpinpiao.d3.pcz.cn.http.OkgoNet
import io.dcloud.m.cangpinpiao.d3.pcz.cn.main.model.HandingFee
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe

//获取支付手续费
internal object HandingFeeSubscribe : ObservableOnSubscribe<HandingFee> {
    override fun subscribe(emitter: ObservableEmitter<HandingFee>) {
        val params = HttpParams()
        // The endpoint is a fixed absolute address here, not a constant taken from API.
        OkgoNet.getInstance().post("https://api.collect.example/paymentChannels", params, object : HoCallback<HandingFee>() {
            override fun handleSuccess(json: String, response: HoBaseResponse<HandingFee>) {
                val data = response.data
                if (!emitter.isDisposed) {
                    // Unlike the strike-price request, only the data object is emitted, so an
                    // empty reply cannot be passed downstream.
                    if (data == null) {
                        emitter.onError(Throwable("数据错误"))
                    } else {
                        emitter.onNext(data)
                        emitter.onComplete()
                    }
                }
            }

            override fun onErrorResponse(err: String) {
                if (!emitter.isDisposed) {
                    emitter.onError(Throwable(err))
                }
            }
        })
    }
}
