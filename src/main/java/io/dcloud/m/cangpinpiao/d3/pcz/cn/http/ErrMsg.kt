/*
 * Pairs an error message text with an integer status value.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.http

class ErrMsg(val errMsg:String, val status:Int)
