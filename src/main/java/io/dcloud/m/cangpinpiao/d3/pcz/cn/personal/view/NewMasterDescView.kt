/*
 * Receives the three independent master description results. The description is nullable, but the
 * picture and news lists are non-null, so an implementation can only report no items with an empty
 * list.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.view

import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model.MasterDescInfo
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model.MasterDescNewsInfo
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model.MasterDescPicInfo

interface NewMasterDescView {

    fun onDescResponse(data : MasterDescInfo?)
    fun onPicResponse(list : List<MasterDescPicInfo>)
    fun onNewsResponse(list : List<MasterDescNewsInfo>)
}
