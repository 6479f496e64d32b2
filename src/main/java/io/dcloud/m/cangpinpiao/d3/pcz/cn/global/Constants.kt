/*
 * Shared constants: WeChat credentials and two distinct integer codes for request and response.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.global

/**
 * 类描述：常量
 */
object Constants{
    /*微信*/
    val WECHAT_APP_ID="YOUR_WECHAT_APP_ID"
    val WECHAT_APP_SECRET="YOUR_WECHAT_APP_SECRET"

    val  CODE_REQUEST=10
    val  CODE_RESPONSE=11
}
