/*
 * Merges a commodity-info response into a strike-price response by setting the price data's
 * commodityInfo, then returns that same price response object, modified in place.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.main.activity

import io.dcloud.m.cangpinpiao.d3.pcz.cn.http.HoBaseResponse
import io.dcloud.m.cangpinpiao.d3.pcz.cn.main.model.CommodityInfo
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model.CommodityStrikePriceInfo
import io.reactivex.functions.BiFunction

//将商品信息挂到行情价格结果上
internal object ChoiceCommodityCombiner : BiFunction<HoBaseResponse<CommodityInfo>, HoBaseResponse<CommodityStrikePriceInfo>,
        HoBaseResponse<CommodityStrikePriceInfo>> {
    override fun apply(t1: HoBaseResponse<CommodityInfo>, t2: HoBaseResponse<CommodityStrikePriceInfo>): HoBaseResponse<CommodityStrikePriceInfo> {
        // If either data is null, such as a response built by an error handler, t2 passes through
        // with commodityInfo left untouched.
        if (t1.data != null && t2.data != null) {
            t2.data!!.commodityInfo = t1.data
        }
        return t2
    }
}
