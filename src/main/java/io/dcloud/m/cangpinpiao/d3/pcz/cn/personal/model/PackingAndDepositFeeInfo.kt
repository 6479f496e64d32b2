/*
 * Mutable holder of three fee amounts stored as strings; callers must parse before arithmetic.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model

class PackingAndDepositFeeInfo(
        var totalPlanPrice : String,//预计交易总额
        var storagePrice : String,//预计仓储费
        var totalPrice : String //总金额
)
