/*
 * Pairs a kind id and name with a mutable isCheck flag.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.main.model

data class SkillFirstInfo(val kindId: Int, val kindName: String, var isCheck: Boolean)
