/*
 * A mutable id and name pair, defaulting to 0 and empty.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model

/**
 * A master level, one tab of a skill page.
 */
class SkillMasterLevelInfo {
    var id: Int = 0
    var name: String = ""
}
