/*
 * Bundles a single order, a handling fee and circulation details into one value, and any of the
 * three may be null.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model

import io.dcloud.m.cangpinpiao.d3.pcz.cn.entity.CirculationDetailsModel
import io.dcloud.m.cangpinpiao.d3.pcz.cn.entity.SingleOrderNewModel
import io.dcloud.m.cangpinpiao.d3.pcz.cn.main.model.HandingFee

class CommodityOrderInfo(
    val t1: SingleOrderNewModel?,
    val t2: HandingFee?,
    val t3: CirculationDetailsModel?
)
