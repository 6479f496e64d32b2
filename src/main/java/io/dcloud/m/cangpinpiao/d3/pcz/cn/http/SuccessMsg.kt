/*
 * Pairs a numeric status with a payload of any type.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.http

class SuccessMsg(val status: Int, val any:Any) {
}
