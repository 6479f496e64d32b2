package io.dcloud.m.cangpinpiao.d3.pcz.cn.main.presenter.interf

import com.daiyanzhenxuan.app.base.TicketBasePresenter

/************************************
 * 文件名: IMyFocusPresenter
 * 包名: io.dcloud.m.cangpinpiao.d3.pcz.cn.main.presenter.interf
 ***********************************/
interface IMyFocusPresenter : TicketBasePresenter {
    /**
     * 获取列表
     * @param[pageNum] 页码
     * @param[status] 请求状态
     */
    fun getList(pageNum: Int, status: Int)

    /**
     * 取消关注
     * @param[commodityId] 藏品id
     * @param[position] item 的position
     */
    fun cancelFocus(commodityId: Int, position: Int)
}
