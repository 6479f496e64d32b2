/*
 * Groups visit records under one visitTime string; each record keeps its ids as Long, its price as
 * text and two separate type codes.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.main.model

class BrowsingHistoryInfo constructor(
    var visitTime: String,
    var visitRecordList: List<VisitRecordListBean>
) {

    class VisitRecordListBean constructor(
        var recordId: Long,
        var commodityId: Long,
        var commodityName: String,
        var picUrl: String,
        var type: Int,
        var price: String,
        var masterName: String,
        var commodityType: Int
    )
}
