/*
 * Holds one integer id, the only field of this result.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model

data class ScanIdResult(
    val id: Int
)
