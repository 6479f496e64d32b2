/*
 * Fetches market price data for one commodity and emits the whole response, including one with
 * null data, then completes. Its output type matches the second input of ChoiceCommodityCombiner.
 * A network failure shows a toast and then errors the stream.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.main.activity

import com.lzy.okgo.model.HttpParams
import io.dcloud.m.cangpinpiao.d3.pcz.cn.global.Global
import io.dcloud.m.cangpinpiao.d3.pcz.cn.http.HoBaseResponse
import io.dcloud.m.cangpinpiao.d3.pcz.cn.http.HoCallback
import io.dcloud.m.cangpinpiao.d3.pcz.cn.http.OkgoNet
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model.CommodityStrikePriceInfo
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe

//请求商品的市场行情价格（type = 2）
internal class TransferFeeSubscribe(private val commodityId: String) : ObservableOnSubscribe<HoBaseResponse<CommodityStrikePriceInfo>> {
    override fun subscribe(emitter: ObservableEmitter<HoBaseResponse<CommodityStrikePriceInfo>>) {
        val params = HttpParams()
        params.put("commodityId", commodityId)
        params.put("type", 2)
        OkgoNet.getInstance().get("https://api.collect.example/app/appCommodityApplyCirculate/marketChartPrice", params, object : HoCallback<CommodityStrikePriceInfo>() {
            override fun handleSuccess(json: String, response: HoBaseResponse<CommodityStrikePriceInfo>) {
                if (!emitter.isDisposed) {
                    // The whole response is emitted rather than its data, so a null result reaches
                    // the combiner and is handled there.
                    emitter.onNext(response)
                    emitter.onComplete()
                }
            }

            override fun onErrorResponse(err: String) {
                // This toast appears even if the subscriber has been disposed. If
                // ChoiceStrikePriceErrorHandler is attached downstream, the same text is shown a
                // second time.
                Global.showToast(err)
                if (!emitter.isDisposed) {
                    emitter.onError(Throwable(err))
                }
            }
        })
    }
}
