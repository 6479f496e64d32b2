/*
 * Serves a master's works list. The like callback returns the requested state and the row position
 * along with the result, so the view can tell which row it concerns.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.view

import io.dcloud.m.cangpinpiao.d3.pcz.cn.main.model.MasterCommodityV4Info
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model.LIkeResult
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model.ListInfo

interface MasterAppreciateView {
    fun onListResponse(data: ListInfo<MasterCommodityV4Info>?)

    fun onLikeResponse(subscribe:Boolean,position:Int,isSuccess: Boolean, msg: String,data: LIkeResult?)
}
