/*
 * Immutable value object with three integer counts, compared and copied by value.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.entity

data class Total(val circulateNum: Int,
                 val doneNum: Int,
                 val purchaseNum: Int)
