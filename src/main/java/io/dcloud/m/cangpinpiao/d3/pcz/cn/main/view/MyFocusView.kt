/*
 * View contract for a paged focus list and for the result of cancelling one entry.
 */
package io.dcloud.m.cangpinpiao.d3.pcz.cn.main.view

import io.dcloud.m.cangpinpiao.d3.pcz.cn.main.model.MyFocusInfo
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model.LIkeResult
import io.dcloud.m.cangpinpiao.d3.pcz.cn.personal.model.ListInfo

/************************************
 * 文件名: MyFocusView
 * 包名: io.dcloud.m.cangpinpiao.d3.pcz.cn.main.view
 ***********************************/
interface MyFocusView {
    fun onListResponse(listInfo: ListInfo<MyFocusInfo>)

    /**
     * position has the same name and type as the item position in IMyFocusPresenter.cancelFocus;
     * data is nullable, so check isSuccess and null first.
     */
    fun onCancelResponse(isSuccess: Boolean, msg: String, position: Int, data: LIkeResult?)
}
