/*
 * Callback contract for a skill-master list screen. One method reports a follow result together
 * with its list position, and the other delivers the loaded entries.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.view

import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model.LIkeResult
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model.SkillMasterInfo

interface SkillDetailListView {

    /**
     * 关注响应
     */
    fun onFocusResponse(isSuccess: Boolean, msg: String, data: LIkeResult?, subscribe: Boolean, position: Int)

    /**
     * 列表响应
     */
    fun onListResponse(list: List<SkillMasterInfo>)


}
