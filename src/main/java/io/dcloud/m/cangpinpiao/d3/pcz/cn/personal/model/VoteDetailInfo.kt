package io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model

class VoteDetailInfo(
        var voteId: Long,//投票ID
        var voteType: Int,//投票类型： 1单选投票 2分组选择投票
        var status: Int,
        var voteName: String,//投票名称
        var userName: String,
        var voteImg: String,//投票封面图
        var startTime: String?,//开始时间
        var endTime: String?,//结束时间
        var voteNum: Int,//参与人次
        var isVote: Int,//是否已经参与投票    1已登陆已投票  2已登陆未投票   3未登陆
        var voteGroupList: MutableList<VoteGroupListBean>,
        var voteExplain: String?//活动说明图片
){
    /**
     * One group of a grouped vote; groupNum counts only that group's participants.
     */
    class VoteGroupListBean(
            var groupId: Long,//组ID
            var groupName: String,//组名称
            var groupNum: Int//参与人数
    )
}
