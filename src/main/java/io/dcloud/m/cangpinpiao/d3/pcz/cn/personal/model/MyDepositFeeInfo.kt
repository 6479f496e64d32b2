/*
 * Read-only holder of a cost and a total price, both kept as strings.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model

class MyDepositFeeInfo(val cost: String, val totalPrice: String)
