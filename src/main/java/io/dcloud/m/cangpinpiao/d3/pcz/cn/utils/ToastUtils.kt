package io.dcloud.m.cangpinpiao.d3.pcz.cn.utils

import android.widget.Toast
import io.dcloud.m.cangpinpiao.d3.pcz.cn.global.MyApp

/**
 * Shows a short toast using the application instance as context. Being inline, the text lambda
 * runs at the call site.
 */
inline fun toast(value:()->String){
    Toast.makeText(MyApp.INSTANCE,value(),Toast.LENGTH_SHORT).show()
}
