/*
 * View contract with two callbacks: one for the header data, which also carries a success flag,
 * and one for the paged list.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.main.view

import io.dcloud.m.cangpinpiao.d3.pcz.cn.main.model.FocusedMasterInfo
import io.dcloud.m.cangpinpiao.d3.pcz.cn.main.model.MasterFocusMulInfo
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model.ListInfo

/************************************
 * 文件名: MasterFocusView
 * 包名: io.dcloud.m.cangpinpiao.d3.pcz.cn.main.view
 ***********************************/
interface MasterFocusView {

    /**
     * data is nullable, so check isSuccess and null before reading it.
     */
    fun onHeaderResponse(isSuccess: Boolean, data: ListInfo<FocusedMasterInfo>?)

    /**
     * There is no success flag here, so a null data is the only failure signal the signature
     * allows.
     */
    fun onListResponse(data: ListInfo<MasterFocusMulInfo>?)
}
