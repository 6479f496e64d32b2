/*
 * Serves score coupons. List pages arrive with an error string instead of a success flag, while
 * conversions report a success flag and a message.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.view

import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model.ListInfo
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model.ScoreCouponInfo

interface ScoreCouponFView {

    fun onListResponse(data: ListInfo<ScoreCouponInfo>?,err: String)
    fun onConvertResponse(isSuccess: Boolean,msg: String)

}
