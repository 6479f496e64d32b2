/*
 * Holds one page of online activities as plain data with no logic of its own. The outer class
 * carries the paging fields and a `list` of `Data` entries, and each entry nests its own
 * `ActivityCommodityArray` items. `list` is a `var` holding a `MutableList`, so a caller can swap
 * in a new list or add to the current one. The outer class is not a data class, so it gets no
 * generated `equals` or `copy`, while both nested classes do.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.main.fragment

/**
 * 活动-信息
 */
class ActivityOnLineInfoV4(
    val current: Int,//当前第几页
    val firstPage: Boolean,//true = 第一页
    val lastPage: Boolean,//true = 最后一页
    var list: MutableList<ActivityOnLineInfoV4.Data>,
    val pages: Int,
    val size: Int,
    val total: Int//总数据量
) {
    /**
     * The seven daily draw counts are separate `Int` fields, not an array, so code that reads a
     * given day must name the field directly.
     */
    data class Data(
        val activityAdImageUrl: String,
        val activityCommodityArray: List<ActivityCommodityArray>,//商品数组
        val activityDesc: String,
        val activityName: String,//活动名
        val activityStatus: Int,//活动状态
        val activityType: Int,
        val alreadyAuth: Boolean,
        val alreadyClockInToday: Boolean,//是否签到
        val alreadyRegister: Boolean,
        val commodityGeted: Int,//已领取变种数
        val commodityPerUser: Int,//可领取变种数
        val commodityUnitPrice: Double,//商品单价
        val day1Draw: Int,
        val day2Draw: Int,
        val day3Draw: Int,
        val day4Draw: Int,
        val day5Draw: Int,
        val day6Draw: Int,
        val day7Draw: Int,
        val firstBatchOrderPercentage: Int,
        val id: Int,//活动id
        val masterOrderPercentage: Int,
        val registerDraw: Int,
        val shareDraw: Int,
        val timeActivityBegin: String,//活动时间
        val timeActivityCreate: String,
        val timeActivityEnd: String,//活动过期
        val totalClockInDraw: Int
    )

    /**
     * The three stock counts are plain `Int`s, and the type does not enforce any relation between
     * them.
     */
    data class ActivityCommodityArray(
        val activityId: Int,
        val commodityCount: Int,//变种领取数量
        val commodityName: String,//商品名
        val commodityOutCount: Int,
        val commodityProduceName: String,//生产商
        val commodityPutAwayId: Int,//商品id
        val commoditySort: Int,
        val commodityStocking: Int,
        val id: Int//变种id
    )
}
