package io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model

/**
 * 获取账户验证信息
 */
data class AccountVerificationInfo constructor(
    val cardBackImg: String,
    val cardIdNumber: String,
    val cardUpImg: String,
    val city: String,
    val isAttestation: Boolean,
    val isBindAli: Boolean,
    val isBindWx: Boolean,
    val province: String,
    val realName: String?,
    val sex: String?,
    val userId: Int
)
