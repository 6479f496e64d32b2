/*
 * Callback contract for a skill detail screen. It covers the header data, the outcome of a
 * subscribe request with its new state as an Int, the category list and a request to show the
 * login page.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.view

import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model.SkillDetailInfo
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model.SkillMasterLevelInfo

interface SkillDetailView {

    /**
     * 顶部响应
     */
    fun onTopResponse(data: SkillDetailInfo)

    /**
     * 收藏响应
     */
    fun onSubscribeResponse(isSuccess: Boolean, msg: String, subscribe: Int)

    /**
     * 栏目响应
     */
    fun onCatResponse(list: List<SkillMasterLevelInfo>)

    /**
     * 去登录
     */
    fun toLoginPage()

}
