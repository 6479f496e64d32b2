package io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model

/**
 * The first work a master's page advertises.
 */
data class FirstAppreciateInfo(val id: Int, val title: String)
