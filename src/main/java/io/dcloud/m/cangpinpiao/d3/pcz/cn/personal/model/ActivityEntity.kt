package io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model

/**
 * 获取抽奖活动实体
 */
class ActivityEntity constructor(
    var id: Int,
    var activityName: String,
    var activityType: Int,
    var activityDesc: String,
    var activityStatus: Int,
    var activityAdImageUrl: String,
    var timeActivityBegin: String,
    var timeActivityEnd: String,
    var timeActivityCreate: String,
    var commodityPerUser: Int,
    var registerDraw: Int,
    var day1Draw: Int,
    var day2Draw: Int,
    var day3Draw: Int,
    var day4Draw: Int,
    var day5Draw: Int,
    var day6Draw: Int,
    var day7Draw: Int,
    var firstBatchOrderPercentage: Int,
    var shareDraw: Int,
    var commodityUnitPrice: Double,

    var totalClockInDraw: Int,

    //今日是否已签到
    var alreadyClockInToday: Boolean,

    //是否已经报名本次活动
    var alreadyRegister: Boolean,

    //是否已授权
    var alreadyAuth:Boolean
)
