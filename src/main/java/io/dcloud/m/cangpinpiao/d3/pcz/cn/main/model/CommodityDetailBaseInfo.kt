/*
 * Mutable holder built from just a type; the other fields start empty, zero, false or null until
 * callers assign them.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.main.model

import io.dcloud.m.cangpinpiao.d3.pcz.cn.entity.CirculateDetailsModelX2

class CommodityDetailBaseInfo(var type: Int) {
    var circulateRecordDTO: CirculateDetailsModelX2.CirculateRecordDTO? = null
    var masterName: String = ""
    var masterId: Int = 0
    var masterImg: String = ""
    var titleTxt: String = ""
    var transactionEventPrice: Double = 0.00
    var isSubscribe: Boolean = false
    var transactionCount: String = ""
    var minPrice: Double = 0.00
    var maxPrice: Double = 0.00
    var firstPrice: Double = 0.00
    var rate: Double = 0.00
    var noticeNews: CirculateDetailsModelX2.NoticeNews? = null
    /**
     * Each instance gets a fresh list, so CharInfo entries added to one are not shared with
     * another.
     */
    var charInfoList: MutableList<CharInfo> = mutableListOf()
}
