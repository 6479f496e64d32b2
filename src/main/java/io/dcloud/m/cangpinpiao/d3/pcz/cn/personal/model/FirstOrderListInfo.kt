package io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model

/**
 * One page of priority-purchase entries plus paging totals for the whole set.
 */
data class FirstOrderListInfo(

    /*当前页码 */
    var current: Int,

    /*是否第一页 */
    var firstPage: Boolean,

    /*是否最后一页 */
    var lastPage: Boolean,

    /*总页数 */
    var pages: Int,

    /*每页记录数 */
    var size: Int,

    /* 总记录数 */
    var total: Int,

    /* 优先申购列表 */
    var list: List<FirstOrderInfo>
)
