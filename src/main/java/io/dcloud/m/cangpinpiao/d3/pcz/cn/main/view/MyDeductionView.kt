/*
 * View contract with a single callback that receives a non-null page of MyDeductionInfo and has no
 * success flag.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.main.view

import io.dcloud.m.cangpinpiao.d3.pcz.cn.main.model.MyDeductionInfo
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model.ListInfo

/************************************
 * 文件名: MyDeductionView
 * 包名: io.dcloud.m.cangpinpiao.d3.pcz.cn.main.view
 ***********************************/
interface MyDeductionView {
    fun onListResponse(listInfo: ListInfo<MyDeductionInfo>)
}
