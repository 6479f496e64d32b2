package io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model

/**
 * Head of a skill (craft) page; subscribe is 1 when the user follows it.
 */
data class SkillDetailInfo(val knowledgeDetailPicUrl: String?, val subscribe: Int)
