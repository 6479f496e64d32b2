/*
 * Compile-time string constants grouped by kind; Router holds route paths.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.global

/**
 * 路由地址常量
 */
object AppConstant {
    object Router {
        const val ROUTE_WATCH_PROGRESS_INFO_ACTIVITY = "/order/watchProgressInfo"
    }
}
