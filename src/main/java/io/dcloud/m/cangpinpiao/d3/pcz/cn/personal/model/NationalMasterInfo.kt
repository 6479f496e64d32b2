/*
 * Immutable value pairing an image URL with an integer master user id.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model

data class NationalMasterInfo(
        val imageUrl : String,
        val masterUserId : Int
)
