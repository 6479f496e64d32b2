/*
 * Adapts visit records to the adapter library's SectionEntity: the two-argument constructor builds
 * a header row with a title, and the one-argument constructor builds a record row.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.main.model

import com.chad.library.adapter.base.entity.SectionEntity

class BrowsingHistorySectionInfo : SectionEntity<BrowsingHistoryInfo.VisitRecordListBean> {

    constructor(isHeader: Boolean, header: String) : super(isHeader, header)

    constructor(browsingHistoryInfo: BrowsingHistoryInfo.VisitRecordListBean) : super(
        browsingHistoryInfo
    )
}
