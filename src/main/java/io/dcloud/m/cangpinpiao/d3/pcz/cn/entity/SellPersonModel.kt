package io.dcloud.m.cangpinpiao.d3.pcz.cn.entity

/**
 * isAttestation is an Int flag, unlike the Boolean isSelf.
 */
data class SellPersonModel(
    val buyNum: Int, // 购买总份数
    val createTime: String, // 发布时间
    val isAttestation: Int, // 是否认证
    val isSelf: Boolean, // 是否为本人
    val nickName: String, // 用户昵称
    val sellerNum: Int, // 卖出总份数
    val avatar: String // 用户头像
)
