package io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model

/**
 * The user's own profile.
 */
data class ProfileInfo(
    val nickName: String?,
    val avatar: String?,
    val isIsAttestation: Boolean//是否已实名认证
)
