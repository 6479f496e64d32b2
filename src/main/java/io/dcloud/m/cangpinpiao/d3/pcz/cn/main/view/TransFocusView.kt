package io.dcloud.m.cangpinpiao.d3.pcz.cn.main.view

/************************************
 * 文件名: TransFocusView
 * 包名: io.dcloud.m.cangpinpiao.d3.pcz.cn.main.view
 ***********************************/
interface TransFocusView {

}
