package io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model

/**
 * Only success is non-null; package_ is underscored because package is a Kotlin keyword.
 */
data class PayResult(
    val body: String?,
    val success: Boolean,//是否支付成功
    val appid: String?,//商户APPID
    val noncestr: String?,//随机数
    val package_: String?,//支付包信息
    val partnerid: String?,//商户号
    val prepayid: String?,//微信订单号
    val sign: String?,//签名
    val timestamp: String?//时间戳
)
