/*
 * Receives one nullable page of items; null is the only sign of failure.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.view

import io.dcloud.m.cangpinpiao.d3.pcz.cn.coupon.model.FineGoodInfo
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model.ListInfo

interface  MasterFineHallView {
    fun onListResponse(data : ListInfo<FineGoodInfo>?)
}
