/*
 * View contract for first-level skills, second-level skills, a recommended list and subscribe
 * results.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.main.view

import io.dcloud.m.cangpinpiao.d3.pcz.cn.main.model.SkillFirstInfo
import io.dcloud.m.cangpinpiao.d3.pcz.cn.main.model.SkillSecondInfo

/************************************
 * 文件名: MasterSkillView
 * 包名: io.dcloud.m.cangpinpiao.d3.pcz.cn.main.view
 ***********************************/
interface MasterSkillView {

    /**
     * Takes a non-null list with no success flag, unlike the other three callbacks.
     */
    fun onFirstResponse(data: List<SkillFirstInfo>)

    fun onSecondResponse(isSuccess: Boolean, data: List<SkillSecondInfo>?)

    fun onCommendResponse(isSuccess: Boolean, data: List<SkillSecondInfo>?)

    /**
     * subscribe is an Int flag, of the same type as the subscribe parameter of
     * IMasterSkillPresenter.subscribe.
     */
    fun onSubscribeResponse(isSuccess: Boolean, msg: String, subscribe: Int)
}
