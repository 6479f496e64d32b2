/*
 * Holds one page of PickOrder records with paging counters and first/last-page flags.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model

data class PickOrderEntity(var list: ArrayList<PickOrder>, var total: Int, var size: Int, var current: Int, var pages: Int, var firstPage: Boolean, var lastPage: Boolean)
