/*
 * Holds one read-only identity record with name, card number and images, region, sex code and a
 * bind flag.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.entity

data class CerResultModel(
    val cardBackImg: String,
    val cardIdNumber: String,
    val cardUpImg: String,
    val city: String,
    val isBind: Boolean,
    val province: String,
    val realName: String,
    val sex: Int,
    val userId: Int
)
