/*
 * Turns an error from the strike-price request into a toast of its message and a newly constructed
 * HoBaseResponse, letting the stream continue with a response that carries no result.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.main.activity

import io.dcloud.m.cangpinpiao.d3.pcz.cn.global.Global
import io.dcloud.m.cangpinpiao.d3.pcz.cn.http.HoBaseResponse
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model.CommodityStrikePriceInfo
import io.reactivex.functions.Function

internal object ChoiceStrikePriceErrorHandler : Function<Throwable, HoBaseResponse<CommodityStrikePriceInfo>> {
    override fun apply(it: Throwable): HoBaseResponse<CommodityStrikePriceInfo> {
        Global.showToast(it.localizedMessage)
        return HoBaseResponse()
    }
}
