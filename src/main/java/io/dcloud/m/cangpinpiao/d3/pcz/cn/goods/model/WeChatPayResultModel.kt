package io.dcloud.m.cangpinpiao.d3.pcz.cn.goods.model

import com.google.gson.annotations.SerializedName

/**
 * A pay order's answer: the WeChat pay request fields, or the Alipay order string in body.
 */
data class WeChatPayResultModel(
    val appid: String?,
    val partnerid: String?,
    val prepayid: String?,
    @SerializedName("package") val packageX: String?,
    val noncestr: String?,
    val timestamp: String?,
    val sign: String?,
    val body: String?
)
