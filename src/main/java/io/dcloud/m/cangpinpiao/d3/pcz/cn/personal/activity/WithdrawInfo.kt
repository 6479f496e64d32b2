/*
 * Immutable holder of aliUserCode, balance and serviceCharge, all given at construction.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.activity

class WithdrawInfo (
    val aliUserCode :String,
    val balance :Double,
    val serviceCharge : Double
)
