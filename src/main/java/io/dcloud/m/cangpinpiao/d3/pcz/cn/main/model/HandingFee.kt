/*
 * Bundles payment-channel figures: the two channel amounts and the balance are Doubles, while the
 * service rate and charges stay Strings.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.main.model

data class HandingFee(
        val aliPaymentChannels: Double,
        val balance: Double,
        val paymentChannelsName: String,
        val weChatPaymentChannels: Double,
        val serviceRate: String,
        val servicePrice: String,
        val aliServiceCharge: String,
        val wxserviceCharge: String
)
