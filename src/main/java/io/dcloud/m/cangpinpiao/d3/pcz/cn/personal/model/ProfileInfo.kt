package io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model

import com.google.gson.annotations.SerializedName

/**
 * The user's own profile.
 */
data class ProfileInfo(
    val nickName: String?,
    val avatar: String?,
    @SerializedName("isAttestation") val isIsAttestation: Boolean//是否已实名认证
)
