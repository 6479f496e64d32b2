/*
 * Immutable kind entry: id, name, picture URL, code and parent id.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.main.model

data class SkillSecondInfo(
    val kindId: Int, val kindName: String,
    val kindPicUrl: String, val kindCode: String, val parentId: Int
)
