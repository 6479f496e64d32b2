/*
 * Turns an error from the commodity-info request into a toast of its message and a newly
 * constructed HoBaseResponse, so a combining stream keeps going instead of failing.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.main.activity

import io.dcloud.m.cangpinpiao.d3.pcz.cn.global.Global
import io.dcloud.m.cangpinpiao.d3.pcz.cn.http.HoBaseResponse
import io.dcloud.m.cangpinpiao.d3.pcz.cn.main.model.CommodityInfo
import io.reactivex.functions.Function

internal object ChoiceCommodityInfoErrorHandler : Function<Throwable, HoBaseResponse<CommodityInfo>> {
    override fun apply(it: Throwable): HoBaseResponse<CommodityInfo> {
        Global.showToast(it.localizedMessage)
        return HoBaseResponse()
    }
}
