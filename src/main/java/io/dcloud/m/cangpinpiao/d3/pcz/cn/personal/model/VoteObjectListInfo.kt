package io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model

/**
 * objectNum and objectRate are Strings, not numbers; parse them before doing arithmetic.
 */
class VoteObjectListInfo(
    var objectId: Long,//藏品ID
    var groupId: Long,//组ID
    var voteId: Long,//投票ID
    var objectImg: String,//藏品大图
    var objectNum: String,//参与人次
    var objectRate: String,//占比
    var objectExplain: String?,//藏品描述
    var objectName: String?//藏品名称

)
