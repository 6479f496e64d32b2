/*
 * Generic response envelope: code, type, msg, raw dataStr, nullable typed data.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.http

class HoBaseResponse<T> {

    var code: String = "-1"
    var type: Int = 0
    var msg: String = ""

    var dataStr: String = ""
    var data: T? = null
}
