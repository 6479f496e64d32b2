package io.dcloud.m.cangpinpiao.d3.pcz.cn.widget.ninegridview

/**
 * One image of an EditorNineGridView: the URL or local path of the original image.
 */
class NineGridBean(var originUrl: String)
