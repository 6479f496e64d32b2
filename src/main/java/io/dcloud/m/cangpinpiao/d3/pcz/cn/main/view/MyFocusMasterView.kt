/*
 * View contract that receives a non-null page of FocusedMasterInfo, the same item type
 * MasterFocusView uses for its header.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.main.view

import io.dcloud.m.cangpinpiao.d3.pcz.cn.main.model.FocusedMasterInfo
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model.ListInfo

/************************************
 * 包名: io.dcloud.m.cangpinpiao.d3.pcz.cn.main.view
 ***********************************/
interface MyFocusMasterView {
    fun onListResponse(listInfo: ListInfo<FocusedMasterInfo>)
}
