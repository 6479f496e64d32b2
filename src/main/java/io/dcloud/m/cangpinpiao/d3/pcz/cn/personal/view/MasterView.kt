/*
 * Serves the master list screen. Paged masters, national masters and adverts arrive as nullable
 * data with no status attached. Follow results come with a success flag, a message, a row position
 * and a nullable LIkeResult.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.view

import io.dcloud.m.cangpinpiao.d3.pcz.cn.main.model.SearchMasterV4Info
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model.LIkeResult
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model.ListInfo
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model.MasterAdvInfo
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model.NationalMasterInfo

interface  MasterView {
    fun onListResponse(data : ListInfo<SearchMasterV4Info>?)

    fun onNationMasterResponse(data : List<NationalMasterInfo>?)

    fun onAdvResponse(data : List<MasterAdvInfo>?)

    fun onFocusResponse(isSuccess: Boolean, msg: String,position:Int,dataStr: LIkeResult?)
}
