/*
 * Maps a commodity id to an Observable that sends a GET for that commodity's info when subscribed,
 * emits the whole response once and then completes. Network failures become onError carrying the
 * error text, while problems reported inside a successful response reach the subscriber unchanged.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.main.activity

import com.lzy.okgo.model.HttpParams
import io.dcloud.m.cangpinpiao.d3.pcz.cn.http.API
import io.dcloud.m.cangpinpiao.d3.pcz.cn.http.HoBaseResponse
import io.dcloud.m.cangpinpiao.d3.pcz.cn.http.HoCallback
import io.dcloud.m.cangpinpiao.d3.pcz.cn.http.OkgoNet
import io.dcloud.m.cangpinpiao.d3.pcz.cn.main.model.CommodityInfo
import io.reactivex.Observable
import io.reactivex.functions.Function

internal object CommodityInfoFetcher : Function<String, Observable<HoBaseResponse<CommodityInfo>>> {

    override fun apply(it: String): Observable<HoBaseResponse<CommodityInfo>> {
        return Observable.create { emitter ->
            //第一步请求商品信息
            val params = HttpParams()
            params.put("commodityId", it)
            OkgoNet.getInstance().get(API.getCommodityMsgById, params, object : HoCallback<CommodityInfo>() {
                override fun handleSuccess(json: String, response: HoBaseResponse<CommodityInfo>) {
                    // The callback arrives asynchronously, so the disposed check keeps a result
                    // from reaching a subscriber that has already gone.
                    if (!emitter.isDisposed) {
                        //无大错误，小错误自行处理
                        emitter.onNext(response)
                        emitter.onComplete()
                    }
                }

                override fun onErrorResponse(err: String) {
                    if (!emitter.isDisposed) {
                        // The error text is wrapped in a plain Throwable, so its message is all
                        // the subscriber gets.
                        emitter.onError(Throwable(err))
                    }
                }
            })
        }
    }
}
