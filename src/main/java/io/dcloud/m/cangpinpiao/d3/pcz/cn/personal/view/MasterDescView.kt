/*
 * Serves a master description screen. The description arrives with no success flag, while the
 * article page comes with a flag and a message.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.view

import io.dcloud.m.cangpinpiao.d3.pcz.cn.main.model.SearchColumnArticleV4Info
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model.ListInfo
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model.MasterDescInfo

interface  MasterDescView {
    fun onDescResponse(data : MasterDescInfo?)

    fun onArticleResponse(isSuccess: Boolean, data: ListInfo<SearchColumnArticleV4Info>?, msg: String)
}
