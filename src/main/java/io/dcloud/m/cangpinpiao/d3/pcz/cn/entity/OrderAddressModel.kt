/*
 * Immutable record of one order address; every field is non-null, and the timestamps stay plain
 * strings with no parsing.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.entity

data class OrderAddressModel(
    val address: String,
    val addressId: Int,
    val city: String,
    val createTime: String,
    val district: String,
    val enable: Boolean,
    val linkman: String,
    val phone: String,
    val province: String,
    val status: Int,
    val updateTime: String,
    val userId: Int
)
