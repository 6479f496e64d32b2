/*
 * Factory that returns a new, empty mutable list of PickPlanModel.X entries on each invocation.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.activity

import io.dcloud.m.cangpinpiao.d3.pcz.cn.entity.PickPlanModel

internal object BigOrderDetailPickPlanModelXProvider : () -> MutableList<PickPlanModel.X> {
    override fun invoke(): MutableList<PickPlanModel.X> {
        return mutableListOf()
    }

}
