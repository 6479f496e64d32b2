/*
 * Turns objects into JSON and back with Gson, building a new Gson on each call.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.utils

import com.google.gson.Gson

import java.lang.reflect.Type

@Suppress("DEPRECATION")
object GsonUtils {
    fun toJson(scr:Any):String{
        return Gson().toJson(scr)
    }

    /**
     * T is not checked against typeToken, so a mismatch surfaces only where the result is used.
     */
    fun <T> fromJson(scr:String, typeToken:Type ):T{
        return Gson().fromJson<T>(scr, typeToken)
    }

    fun <T> fromJson(json: String?,classOfT:Class<T>?):T{
        return Gson().fromJson<T>(json,classOfT)
    }
}
