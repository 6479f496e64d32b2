/*
 * Immutable pair of an activity ID and whether it is open.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model

data class HoldingActivityInfo(

    /*活动ID   */
    val activityId: Int,
    /*是否开启   */
    val isOpen: Boolean
)
