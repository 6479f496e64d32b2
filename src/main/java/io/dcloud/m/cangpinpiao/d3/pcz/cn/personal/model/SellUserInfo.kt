package io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model

/**
 * The other party of a circulation order.
 */
data class SellUserInfo(
    val realName: String,
    val avatar: String?,
    val isAttestation: Int,//0未认证
    val buyNum: Int,
    val sellerNum: Int,
    val createTime: String
)
